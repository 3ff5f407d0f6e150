/*
 * Paged list of followed teachers with pull-to-refresh and load-more. The first load and each
 * refresh request page one, load-more requests the next page, and a single observer handles both
 * by replacing or appending rows according to isFirstPage. finishLoading closes the refresh or
 * load state, and on success it is given whether this was the last page. Tapping a row passes that
 * teacher's id to the college service to open the details.
 */
package com.torlavex.module.me.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.me.R;
import com.torlavex.module.me.adapter.FollowTeacherAdapter;
import com.torlavex.module.me.viewmodel.FollowTeacherViewModel;

import app.base.AppServices;

/**
 * 我关注的讲师：分页列表；点行打开讲师详情
 */
public class FollowTeacherFragment extends BaseFragment implements MyRefreshLayout.OnMyRefreshListener,
        MyRefreshLayout.OnMyLoadMoreListener {
    private FollowTeacherViewModel viewModel;
    private MyRefreshLayout refreshLayout;
    private TextView emptyHint;
    private FollowTeacherAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.me_fragment_follow_teacher;
    }

    @Override
    public void initView(View root) {
        refreshLayout = root.findViewById(R.id.container_refresh);
        emptyHint = root.findViewById(R.id.tv_empty_hint);
        RecyclerView recyclerView = root.findViewById(R.id.rv_content);
        adapter = new FollowTeacherAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> AppServices.getInstance().getCollegeService()
                .openTeacherDetails(view.getContext(), adapter.getItem(position).getId()));
        refreshLayout.setOnMyRefreshListener(this);
        refreshLayout.setOnMyLoadMoreListener(this);
    }

    @Override
    public void initObservers() {
        viewModel = new BaseViewModelProvider(this).get(FollowTeacherViewModel.class);
        // Observing through getViewLifecycleOwner removes the observer when the fragment's view is
        // destroyed, so a recreated view does not collect a second observer.
        viewModel.getTeachers().observe(getViewLifecycleOwner(), new SimpleObserver<PageBean<TeacherBean>>(getContext()) {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // The base onError runs first for its default error handling, and then the refresh
                // or load indicator is stopped.
                refreshLayout.finishLoading(false);
            }

            @Override
            public void onSuccess(PageBean<TeacherBean> data) {
                if (data.isFirstPage()) {
                    adapter.setNewData(data.getRows());
                } else {
                    adapter.addData(data.getRows());
                }
                refreshLayout.finishLoading(data.isLastPage());
                // The empty hint follows the adapter's whole list rather than this page, so an
                // empty later page does not show it.
                emptyHint.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void loadData() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        viewModel.loadTeachers(true);
    }

    @Override
    public void onLoadMore() {
        viewModel.loadTeachers(false);
    }
}
