package com.torlavex.module.me.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.me.R;
import com.torlavex.module.me.data.MeRepository;

import app.base.AppServices;
import app.content.remote.ContentRepository;
import app.ui.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 我关注的讲师：分页列表；点行打开讲师详情，“取消关注”后从列表移除
 */
public class FollowTeacherFragment extends BaseFragment implements MyRefreshLayout.OnMyRefreshListener,
        MyRefreshLayout.OnMyLoadMoreListener {
    private final MeRepository repository = new MeRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MyRefreshLayout refreshLayout;
    private TextView emptyHint;
    private HLQuickAdapter<TeacherBean> adapter;
    private int page;

    @Override
    public int getLayoutId() {
        return R.layout.me_fragment_follow_teacher;
    }

    @Override
    public void initView(View root) {
        refreshLayout = root.findViewById(R.id.container_refresh);
        emptyHint = root.findViewById(R.id.tv_empty_hint);
        RecyclerView recyclerView = root.findViewById(R.id.rv_content);
        adapter = new HLQuickAdapter<TeacherBean>() {
            @Override
            public int onLoadLayout() {
                return R.layout.me_item_follow_teacher;
            }

            @Override
            public void convert(HLViewHolder holder, TeacherBean item, int position) {
                ((HttpImageView) holder.getView(R.id.item_img_head_portrait)).loadAvatar(item.getHeadPortrait());
                holder.setText(R.id.item_tv_teacher_name, item.getName())
                        .setText(R.id.item_tv_teacher_summary, item.getSummary())
                        .addOnClickListener(R.id.item_tv_unfollow);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> AppServices.getInstance().getCollegeService()
                .openTeacherDetails(view.getContext(), adapter.getItem(position).getId()));
        adapter.setOnChildClickListener((a, view, position) -> unfollow(adapter.getItem(position)));
        refreshLayout.setOnMyRefreshListener(this);
        refreshLayout.setOnMyLoadMoreListener(this);
    }

    @Override
    public void loadData() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    @Override
    public void onLoadMore() {
        load(page + 1);
    }

    private void load(int next) {
        disposables.add(repository.getFollowedTeachers(next).subscribe(state -> {
            if (state.getStatus() == UIState.LOADING) {
                return;
            }
            if (!state.isSuccess()) {
                refreshLayout.finishLoading(false);
                ToastUtil.show(state.getMessage());
                return;
            }
            page = next;
            if (next == 1) {
                adapter.setNewData(state.getData().getRows());
            } else {
                adapter.addData(state.getData().getRows());
            }
            refreshLayout.finishLoading(state.getData().isLastPage());
            emptyHint.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        }));
    }

    private void unfollow(TeacherBean teacher) {
        disposables.add(new ContentRepository().unfollowTeacher(teacher.getId()).subscribe(state -> {
            if (state.getStatus() == UIState.LOADING) {
                return;
            }
            ToastUtil.show(state.isSuccess() ? "已取消关注" : state.getMessage());
            if (state.isSuccess()) {
                adapter.getData().remove(teacher);
                adapter.notifyDataSetChanged();
                emptyHint.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        }));
    }

    @Override
    public void releaseResources() {
        disposables.clear();
    }
}
