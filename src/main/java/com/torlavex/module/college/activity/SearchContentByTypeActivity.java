/*
 * Lists the search results of one type for a condition, paged with pull-to-refresh and load-more.
 * start carries the type and the condition. initListener reads them, asks the view model for the
 * first page and puts the condition in the search bar; a refresh simply repeats that. Load-more
 * asks for the next page, and the one observer either replaces the list for a first page or
 * appends a later one. Row taps go through SearchContentActivity.openResult, so result rows open
 * the same screens as on the mixed results page.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.common.mySdk.widget.SearchBarLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.viewmodel.SearchViewModel;

import app.base.AdapterItem;

import java.util.List;

/**
 * @see 搜索内容列表页面。
 */
public class SearchContentByTypeActivity extends BaseActivity implements
        MyRefreshLayout.OnMyRefreshListener,
        MyRefreshLayout.OnMyLoadMoreListener {

    /**
     * Type id passed by SearchContentActivity from a tapped section title; read with -1 as the
     * default when missing.
     */
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_TITLE = "extra_title";

    private SearchBarLayout searchBar;
    private HLAdapter adapter;
    private MyRefreshLayout refreshLayout;
    private SearchViewModel viewModel;

    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, SearchContentByTypeActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_search_content_by_type;
    }

    @Override
    public void initView() {
        adapter = new HLAdapter();
        searchBar = findViewById(R.id.container_search_bar);
        refreshLayout = findViewById(R.id.container_refresh);
        RecyclerView contentList = findViewById(R.id.rv_content);
        refreshLayout.setOnMyRefreshListener(this);
        refreshLayout.setOnMyLoadMoreListener(this);
        // As on the mixed results page, the submit button closes the page.
        searchBar.setOnSubmitClickListener(this::onBackClick);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        contentList.setAdapter(adapter);

        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                SearchContentActivity.openResult(view.getContext(), adapter.getItem(position));
            }
        });

        adapter.setOnItemChildClickListener(new HLAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(HLAdapter adapter, View view, int position) {
                adapter.getItemViewType(position);
            }
        });
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(SearchViewModel.class);

        viewModel.getTypeSearchResult().observe(this, new SimpleObserver<PageBean<AdapterItem>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Stops the refresh or load-more animation after a failure; false is what a
                // successful non-last page passes too.
                refreshLayout.finishLoading(false);
                adapter.showError();
            }

            @Override
            public void onLoading() {
                super.onLoading();
                adapter.showLoading();
            }

            @Override
            public void onSuccess(PageBean<AdapterItem> data) {
                super.onSuccess(data);
                List<AdapterItem> items = data.getRows();
                // Runs before the rows are handled so the animation stops even for an empty page;
                // isLastPage is passed through as the layout's last-page flag.
                refreshLayout.finishLoading(data.isLastPage());
                // Only a first page can show the empty view or replace the rows. A later page is
                // appended even when it has no rows.
                if (data.isFirstPage()) {
                    if (items.isEmpty()) {
                        adapter.showEmpty();
                    } else {
                        adapter.setNewData(items);
                    }
                } else {
                    adapter.addData(items);
                }
            }
        });
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        // With no type extra, -1 is used, which is also the type load-more passes.
        int type = intent.getIntExtra(EXTRA_TYPE, -1);
        String title = intent.getStringExtra(EXTRA_TITLE);
        // true requests the first page; this call needs the view model created in initData.
        viewModel.searchByType(true, title, type);
        searchBar.setDefaultCondition(title);
    }

    @Override
    public void onLoadMore() {
        // The flag changes to false for the next page. The title and type sent here are an empty
        // string and -1, not the values read from the intent on the first load.
        viewModel.searchByType(false, "", -1);
    }

    @Override
    public void onRefresh() {
        // A refresh re-reads the intent and repeats the first-page request, which also resets the
        // search bar text.
        initListener();
    }

    private void onBackClick(View v) {
        finish();
    }
}
