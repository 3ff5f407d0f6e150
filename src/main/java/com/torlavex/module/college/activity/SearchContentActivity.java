/*
 * Runs a search for one condition and lists the mixed results (section titles plus course, teacher
 * and trade-info rows) in a single list. initSearch puts the condition into a read-only search bar
 * and calls search. The observer then shows loading, error, empty or the result rows. Tapping the
 * bar returns to SearchConditionActivity with the same condition, tapping a section title opens
 * SearchContentByTypeActivity for that type, and other rows go through openResult, which
 * SearchContentByTypeActivity also calls.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.SearchBarLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.decoration.SearchMarginDecoration;
import com.torlavex.module.college.viewmodel.SearchViewModel;

import app.base.AdapterItem;
import app.core.college.module.adapter.search.SearchTitleItem;
import college.adapter.TeacherItem;
import app.college.template.CourseTemplate2Item;
import app.college.template.TradeInfoItem;
import app.base.AppServices;

import java.util.List;

/**
 * @see 搜索内容列表页面。
 */
public class SearchContentActivity extends BaseActivity {

    /**
     * Key for the searched condition; read in initSearch and again when a section title is tapped,
     * so the type page searches the same text.
     */
    private static final String EXTRA_TITLE = "extra_title";

    /**
     * Kept as a field because each successful result list is handed to it as well as to the
     * adapter.
     */
    private SearchMarginDecoration decoration;
    private SearchBarLayout searchBar;
    private HLAdapter adapter;
    private SearchViewModel viewModel;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, SearchContentActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_search_content;
    }

    @Override
    public void initView() {
        decoration = new SearchMarginDecoration(this);
        adapter = new HLAdapter();
        searchBar = findViewById(R.id.container_search_bar);
        // The submit button here only closes the page, since the search has already run from the
        // condition passed in.
        searchBar.setOnSubmitClickListener(this::onBackClick);
        RecyclerView contentList = findViewById(R.id.rv_result_collection);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        contentList.setAdapter(adapter);
        contentList.addItemDecoration(decoration);
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(SearchViewModel.class);

        viewModel.getSearchResult().observe(this, new SimpleObserver<List<AdapterItem>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                adapter.showError();
            }

            @Override
            public void onLoading() {
                super.onLoading();
                adapter.showLoading();
            }

            @Override
            public void onSuccess(List<AdapterItem> data) {
                super.onSuccess(data);
                // An empty result shows the empty view and leaves the decoration's items as they
                // were.
                if (data.isEmpty()) {
                    adapter.showEmpty();
                } else {
                    adapter.setNewData(data);
                    // Receives the same list the adapter shows, so its items line up with the
                    // adapter's rows position for position.
                    decoration.setItems(data);
                }
            }
        });
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                AdapterItem item = adapter.getItem(position);
                if (item.getViewType() == R.layout.college_item_search_title) {
                    // A section title (its id is the search type) opens every result of that type.
                    SearchTitleItem titleItem = (SearchTitleItem) item;
                    // parseInt throws NumberFormatException if the title's id is not a decimal
                    // number, so title ids must be numeric.
                    SearchContentByTypeActivity.start(view.getContext(),
                            Integer.parseInt(titleItem.getTitleBean().getId()), getIntent().getStringExtra(EXTRA_TITLE));
                } else {
                    openResult(view.getContext(), item);
                }
            }
        });

        // Needs the search bar from initView and the view model from initData.
        initSearch();
    }

    /**
     * Opens a result row, here and in the results of one type.
     */
    static void openResult(Context context, AdapterItem item) {
        // Chooses the destination by the row's layout id, then casts to the item class for that
        // layout. Rows of any other type, such as section titles, do nothing here.
        if (item.getViewType() == R.layout.college_item_course_template_2) {
            CourseTemplate2Item template2Item = (CourseTemplate2Item) item;
            CourseDetailsActivity.launchCourseDetails(context, template2Item.getCourse().getId());
        } else if (item.getViewType() == R.layout.college_item_teacher) {
            TeacherItem teacherItem = (TeacherItem) item;
            TeacherDetailsActivity.start(context, teacherItem.getTeacher().getId());
        } else if (item.getViewType() == R.layout.college_item_trade_info) {
            TradeInfoItem tradeInfoItem = (TradeInfoItem) item;
            AppServices.getInstance().getPageRouter().openTradeInfo(context, tradeInfoItem.getTradeInfo().getId());
        }
    }

    private void initSearch() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        searchBar.setDefaultCondition(title);
        // Input is disabled because editing happens on SearchConditionActivity; a tap on the bar
        // opens that page with the current condition.
        searchBar.setInputEnabled(false);
        searchBar.setOnBarClickListener(v -> onSearchBarClick(title, v));
        viewModel.search(title);
    }

    private void onSearchBarClick(String condition, View v) {
        // Starts a new condition page instead of finishing this one, so this results page stays on
        // the back stack beneath it.
        SearchConditionActivity.start(this, condition);
    }

    private void onBackClick(View v) {
        finish();
    }
}
