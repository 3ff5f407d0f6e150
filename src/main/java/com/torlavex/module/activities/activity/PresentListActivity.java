/*
 * Shows a paged two-column grid of present items for the list type passed in the launching intent,
 * and opens the matching detail screen when an item is tapped. initData subscribes to the view
 * model's page LiveData, initView builds the grid, adapter and margin decoration, and initListener
 * sets the type and asks for the first load, so it relies on both earlier methods having run.
 * Pull-to-refresh and load-more go back through viewModel.refresh, and each delivered page is
 * written to both the adapter and marginDecoration so they receive the same items.
 */
package com.torlavex.module.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.decoration.PresentMarginDecoration;
import com.torlavex.module.activities.viewmodel.PresentListViewModel;

import app.base.AdapterItem;
import app.base.AppServices;
import app.activities.item.PresentReceivedCourseItem;
import app.activities.item.PresentReceivedSubjectItem;
import app.activities.item.PresentSharedItem;
import coupon.flags.SortOrder;

import java.util.List;

public class PresentListActivity extends BaseActivity implements
        MyRefreshLayout.OnMyLoadMoreListener,
        MyRefreshLayout.OnMyRefreshListener {

    private PresentListViewModel viewModel;
    private HLAdapter adapter;
    private HeaderLayout headerLayout;
    private MyRefreshLayout refreshLayout;
    private PresentMarginDecoration marginDecoration;

    /**
     * Launches the list for one list type; the value travels as the "type" extra and is read back
     * in initListener, which falls back to -1 when the extra is absent.
     */
    public static void start(Context context, @SortOrder int type) {
        Intent intent = new Intent(context, PresentListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Lets each item choose how many of the grid's 2 columns it fills: an item returning 2 takes a
     * whole row, while one returning 1 shares its row with the next such item. It reads adapter at
     * layout time, after initView has assigned it.
     */
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int i) {
            return adapter.getItem(i).getSpanSize();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.act_activity_present_list;
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(PresentListViewModel.class);
        // Each emission is one page; an error switches the adapter to its error view and leaves
        // marginDecoration unchanged.
        viewModel.getPresentLiveData().observe(this, new SimpleObserver<PageBean<AdapterItem>>(){
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                adapter.showError();
            }

            @Override
            public void onSuccess(PageBean<AdapterItem> pageBean) {
                super.onSuccess(pageBean);

                List<AdapterItem> items = pageBean.getRows();

                // Runs on every success, before the page is sorted into first or later, so the
                // load-more state always follows the last page received.
                refreshLayout.finishLoading(pageBean.isLastPage());
                // A first page replaces everything, and an empty one only shows the empty view;
                // later pages are appended to the adapter and then to the decoration.
                if (pageBean.isFirstPage()) {
                    if (items.isEmpty()) {
                        adapter.showEmpty();
                    } else {
                        marginDecoration.replaceItems(items);
                        adapter.setNewData(items);
                    }
                } else {
                    adapter.addData(items);
                    marginDecoration.addItems(items);
                }
            }
        });
    }

    @Override
    public void initView() {
        headerLayout = findViewById(R.id.container_head);
        refreshLayout = findViewById(R.id.container_refresh);
        RecyclerView recyclerView = findViewById(R.id.rv_content);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setAdapter(adapter = new HLAdapter());
        recyclerView.addItemDecoration(marginDecoration = new PresentMarginDecoration(this));
        // Dispatches on the item's view type, which is its layout id: shared items open
        // PresentSharedDetailsActivity with their id, received course and subject items open the
        // course or exam subject through the college service, and any other type is ignored. Each
        // cast assumes the view type matches the item class.
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter hlAdapter, View view, int i) {
                AdapterItem item = hlAdapter.getItem(i);

                if (item.getViewType() == R.layout.act_item_present_shared) {
                    PresentSharedItem sharedItem = (PresentSharedItem) item;
                    PresentSharedDetailsActivity.start(PresentListActivity.this, sharedItem.getBean().getId());
                } else if (item.getViewType() == R.layout.act_item_present_received_course) {
                    PresentReceivedCourseItem courseItem = (PresentReceivedCourseItem) item;
                    AppServices.getInstance().getCollegeService().openCourseDetails(PresentListActivity.this,courseItem.getBean().getCourseId());
                } else if (item.getViewType() == R.layout.act_item_present_received_subject) {
                    PresentReceivedSubjectItem subjectItem = (PresentReceivedSubjectItem) item;
                    AppServices.getInstance().getCollegeService().openExamSubject(PresentListActivity.this, subjectItem.getBean().getSubjectId());
                }
            }
        });

        headerLayout.setOnBackClickListener(this::onBackClick);
        refreshLayout.setOnMyRefreshListener(this);
        refreshLayout.setOnMyLoadMoreListener(this);
    }

    @Override
    public void initListener() {

        // The type must reach the view model before getTitle and refresh, because the header title
        // and the first request both depend on it.
        int type = getIntent().getIntExtra("type", -1);
        viewModel.setListType(type);
        headerLayout.setTitle(viewModel.getTitle());

        // The empty view stays up until the first page arrives; refresh(true) is the reload used
        // here and in onRefresh, refresh(false) the one used for load-more.
        adapter.showEmpty();
        viewModel.refresh(true);
    }

    /**
     * 返回点击时回调该方法
     *
     * @param view 被点击的View
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLoadMore() {
        viewModel.refresh(false);
    }

    @Override
    public void onRefresh() {
        // The decoration is cleared before reloading so that an empty first page, which skips
        // replaceItems, does not leave old items in it.
        marginDecoration.clearItems();
        viewModel.refresh(true);
    }
}
