/*
 * Shows the user's notices as a paged, pull-to-refresh list and opens the details page for a
 * tapped notice. initView wires the layout and listeners, initData observes the view model's
 * notice list, and initListener shows the loading state and asks for the first page. Refresh and
 * load-more both go through loadNotices, with true for the first page and false for the next.
 * Every reply arrives through the one observer, which uses the page flags to decide whether to
 * replace, append or show the empty view.
 */
package com.torlavex.module.college.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ViewLineDecoration;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.MessageNoticeBean;
import com.torlavex.module.college.viewmodel.MessageNoticeViewModel;

import app.core.college.ui.adapter.MessageNoticeItem;

import java.util.List;

/**
 * @see 消息==>通知列表
 */
public class MessageNoticeListActivity extends BaseActivity implements
        MyRefreshLayout.OnMyLoadMoreListener,
        MyRefreshLayout.OnMyRefreshListener {

    /**
     * Held in a field because the observer must end the refresh or load-more animation when a page
     * or an error comes back.
     */
    private MyRefreshLayout refreshLayout;
    private HLAdapter adapter;
    private MessageNoticeViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_message_notice_list;
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.container_refresh);
        refreshLayout.setOnMyRefreshListener(this);
        refreshLayout.setOnMyLoadMoreListener(this);

        headerLayout.setTitle("消息");
        headerLayout.setOnBackClickListener(this::onBackClick);

        adapter = new HLAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ViewLineDecoration());
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                // The cast holds because the adapter is only ever given items built by
                // viewModel.toItems.
                MessageNoticeBean notice = ((MessageNoticeItem) MessageNoticeListActivity.this.adapter.getItem(position)).getNotice();
                // Marks the notice as looked at on the local object and redraws only that row, so
                // the list shows it as read on return without a reload; an already-read notice
                // skips the redraw.
                if (!notice.getIsLook()) {
                    notice.setIsLook(1);
                    MessageNoticeListActivity.this.adapter.notifyItemChanged(position);
                }
                MessageNoticeDetailsActivity.start(view.getContext(), notice.getId(), notice.getTitle());
            }
        });
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(MessageNoticeViewModel.class);
        viewModel.getNoticeList().observe(this, new SimpleObserver<PageBean<MessageNoticeBean>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Stops the refresh or load-more animation after a failure; false is the same
                // argument a successful page passes when it is not the last page.
                refreshLayout.finishLoading(false);
                adapter.showError();
            }

            @Override
            public void onSuccess(PageBean<MessageNoticeBean> data) {
                // Runs before the rows are handled so the animation stops even for an empty page;
                // isLastPage is passed straight through as the layout's last-page flag.
                refreshLayout.finishLoading(data.isLastPage());
                List<MessageNoticeBean> messageNoticeList = data.getRows();
                // A first page, from the initial load or a refresh, replaces the whole list, or
                // shows the empty view when it has zero rows. A later page is appended even when
                // its row list is empty, which then adds nothing.
                if (data.isFirstPage()) {
                    if (messageNoticeList.isEmpty()) {
                        adapter.showEmpty();
                    } else {
                        adapter.setNewData(viewModel.toItems(messageNoticeList));
                    }
                } else {
                    adapter.addData(viewModel.toItems(messageNoticeList));
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Needs both the adapter from initView and the view model from initData; the loading view
        // stays until the observer replaces it.
        adapter.showLoading();
        viewModel.loadNotices(true);
    }

    @Override
    public void onLoadMore() {
        viewModel.loadNotices(false);
    }

    @Override
    public void onRefresh() {
        viewModel.loadNotices(true);
    }

    private void onBackClick(View v) {
        finish();
    }
}
