/*
 * Lists coupons of the type passed in the intent in a two-column grid with paging, and lets owned
 * coupons be opened or used in place. The list view model delivers PageBean pages. The first page
 * replaces the adapter and decoration items, and later pages are appended; the refresh layout's
 * load-more calls ask for the next page. Using a coupon from the list reports back its position,
 * which removes that row. A RESULT_OK from a details screen reloads from the first page. Either
 * change sets this screen's own result to RESULT_OK.
 */
package com.torlavex.module.activities.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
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
import com.torlavex.module.activities.decoration.CouponMarginDecoration;
import com.torlavex.module.activities.viewmodel.CouponActionViewModel;
import com.torlavex.module.activities.viewmodel.CouponListViewModel;

import app.base.AdapterItem;
import app.activities.item.OwnedCouponItem;
import app.ui.util.ToastUtil;

import java.util.List;

public class CouponListActivity extends BaseActivity implements MyRefreshLayout.OnMyLoadMoreListener {
    private CouponListViewModel viewModel;
    private CouponActionViewModel actionViewModel;

    private HLAdapter adapter;
    private MyRefreshLayout refreshLayout;
    private CouponMarginDecoration decoration;

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * 0 matches the request code passed when owned coupon details are opened below.
     */
    private static final int requestCode = 0;

    public static void start(Activity activity, int couponType, int requestCode) {
        Intent intent = new Intent(activity, CouponListActivity.class);
        intent.putExtra("type", couponType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onLoadMore() {
        // false continues after the pages already shown, whereas true, used for the first load and
        // reloads, starts again from the first page.
        viewModel.loadCoupons(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload from the first page when the details screen reports a change
        if (CouponListActivity.requestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.showLoading();
                // The decoration is cleared before reloading so it holds no items from the old
                // pages when the first page replaces them.
                decoration.clearItems();
                viewModel.loadCoupons(true);
            }
        }
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();

        adapter.showLoading();
        // The type must be set before the first load; -1 is used if the launcher passed none.
        viewModel.setCouponType(intent.getIntExtra("type", -1));
        viewModel.loadCoupons(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_activity_coupon_list;
    }

    @Override
    public void initData() {
        ViewModelProvider provider = new BaseViewModelProvider(this);
        viewModel = provider.get(CouponListViewModel.class);
        actionViewModel = provider.get(CouponActionViewModel.class);

        viewModel.getListLiveData().observe(this, new SimpleObserver<PageBean<AdapterItem>>() {
            @Override
            public void onError(int status, String message) {
                super.onError(status, message);
                adapter.showError();
            }

            @Override
            public void onSuccess(PageBean<AdapterItem> bean) {
                super.onSuccess(bean);
                List<AdapterItem> data = bean.getRows();

                // isLastPage tells the refresh layout whether more pages can be requested.
                refreshLayout.finishLoading(bean.isLastPage());

                // Example: a first page of 10 rows replaces everything, then a second page of 10
                // is appended as positions 10 to 19, and the decoration receives the same rows in
                // the same order.
                if (bean.isFirstPage()) {
                    if (data.isEmpty()) {
                        adapter.showEmpty();
                    } else {
                        decoration.replaceItems(data);
                        adapter.setNewData(data);
                    }
                } else {
                    adapter.addData(data);
                    decoration.addItems(data);
                }
            }
        });

        // Emits the position of the coupon that was used
        actionViewModel.getRemoveCountLiveData().observe(this, new SimpleObserver<Integer>(this) {
            @Override
            public void onSuccess(Integer position) {
                super.onSuccess(position);
                ToastUtil.show(getString(R.string.act_text_hint_use_success));
                // intValue() selects List.remove(int index); passing the Integer itself would call
                // remove(Object) and search for an equal element instead.
                adapter.getData().remove(position.intValue());
                // The decoration drops the item at the same position so it stays aligned with the
                // adapter.
                decoration.removeItem(position);

                adapter.notifyItemRangeRemoved(position, 1);

                setResult(Activity.RESULT_OK);
            }
        });
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.container_refresh);

        decoration = new CouponMarginDecoration(this);

        headerLayout.setTitle("优惠券");
        headerLayout.setOnBackClickListener(view -> onBackClicked(view));
        refreshLayout.setOnMyLoadMoreListener(this);

        // Two columns; spanSizeLookup lets each item take one or both.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setAdapter(adapter = new HLAdapter());
        recyclerView.addItemDecoration(decoration);

        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                AdapterItem item = adapter.getItem(position);
                // Only owned coupon rows open details, as type 2 with request code 0; clicks on
                // other view types are ignored.
                if (item.getViewType() == R.layout.act_item_coupon_owned) {
                    OwnedCouponItem ownedItem = (OwnedCouponItem) item;
                    CouponDetailsActivity.start(CouponListActivity.this,
                            ownedItem.getCoupon().getId(), 2, 0);
                }
            }
        });

        adapter.setOnItemChildClickListener(new HLAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(HLAdapter adapter, View view, int position) {
                AdapterItem item = adapter.getItem(position);
                if (item.getViewType() == R.layout.act_item_coupon_owned) {
                    OwnedCouponItem ownedItem = (OwnedCouponItem) item;
                    // The row position travels with the request so the reply can remove that row.
                    actionViewModel.removeCouponCount(ownedItem.getCoupon().getId(), position);
                }
            }
        });
    }

    // Each item decides how many of the two grid columns it spans
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Called during layout, after initView has assigned adapter; for example, an item
            // returning 2 fills a whole row and one returning 1 takes half.
            return adapter.getItem(position).getSpanSize();
        }
    };
}
