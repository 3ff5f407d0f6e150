/*
 * Shows the coupons that can still be received as a vertical list, and lets the user receive one
 * in place or open its details. The list view model's LiveData switches the adapter between
 * loading, error, empty and filled states. The action view model reports each receive by the list
 * position it started from. Clicked items wait in pendingItems until that reply arrives, and a
 * successful receive sets RESULT_OK so the caller can refresh. Returning from a details screen
 * with RESULT_OK reloads the whole list.
 */
package com.torlavex.module.activities.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.decoration.CouponMarginDecoration;
import com.torlavex.module.activities.viewmodel.AvailableCouponViewModel;
import com.torlavex.module.activities.viewmodel.CouponActionViewModel;

import app.base.AdapterItem;
import app.activities.item.AvailableCouponItem;
import app.ui.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvailableCouponActivity extends BaseActivity {
    private AvailableCouponViewModel viewModel;
    private CouponActionViewModel actionViewModel;

    private HLAdapter adapter;
    private CouponMarginDecoration decoration;
    /**
     * Maps the adapter position at click time to the clicked item, because the reply carries only
     * the position; an entry is removed when its reply arrives.
     */
    private final Map<Integer, AvailableCouponItem> pendingItems = new HashMap<>();

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Matches the request code 0 passed when this screen opens a details screen, so that screen's
     * result is recognised in onActivityResult.
     */
    private static final int requestCode = 0;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AvailableCouponActivity.class), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload when the details screen reports a change
        if (AvailableCouponActivity.requestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.loadCoupons();
            }
        }
    }

    @Override
    public void initListener() {
        viewModel.loadCoupons();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_activity_available_coupon;
    }

    @Override
    public void initData() {
        ViewModelProvider provider = new BaseViewModelProvider(this);
        viewModel = provider.get(AvailableCouponViewModel.class);
        actionViewModel = provider.get(CouponActionViewModel.class);

        viewModel.getCouponListLiveData().observe(this, new SimpleObserver<List<AdapterItem>>() {
            @Override
            public void onError(int status, String message) {
                super.onError(status, message);
                adapter.showError();
            }

            @Override
            public void onLoading() {
                super.onLoading();
                adapter.showLoading();
            }

            @Override
            public void onSuccess(List<AdapterItem> items) {
                super.onSuccess(items);
                if (items.isEmpty()) {
                    adapter.showEmpty();
                } else {
                    adapter.setNewData(items);
                    // The decoration gets the same items so its margins follow adapter positions;
                    // every later change to the adapter data is mirrored in it.
                    decoration.replaceItems(items);
                }
            }
        });

        // Emits the position of the coupon that was received
        actionViewModel.getApplyCountLiveData().observe(this, new SimpleObserver<Integer>(this) {
            @Override
            public void onSuccess(Integer position) {
                super.onSuccess(position);
                ToastUtil.show(getString(R.string.act_text_hint_receive_coupon_success));
                // The item clicked for this position is looked up again, since the list may have
                // changed between the click and the reply.
                AvailableCouponItem received = pendingItems.remove(position);
                // Example: receive is clicked at position 3, then a reload moves that coupon to
                // index 1; indexOf finds it at 1 and that row is removed. If the coupon is no
                // longer in the list, the index is negative and nothing is removed, but the result
                // is still set.
                int index = adapter.getData().indexOf(received);
                if (index >= 0) {
                    adapter.getData().remove(index);
                    // Removing at the same index keeps the decoration's items aligned with the
                    // adapter data.
                    decoration.removeItem(index);

                    adapter.notifyItemRangeRemoved(index, 1);
                }

                setResult(Activity.RESULT_OK);
            }
        });

        // The adapter must already exist here, so initView has to have run before initData.
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                AvailableCouponItem item = (AvailableCouponItem) adapter.getItem(position);
                // Opens details as a receivable coupon (type 1) with request code 0, so a
                // RESULT_OK from there reloads this list.
                CouponDetailsActivity.start(AvailableCouponActivity.this,
                        item.getCoupon().getId(), 1, 0);
            }
        });
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        RecyclerView recyclerView = findViewById(R.id.rv_content);

        decoration = new CouponMarginDecoration(this);

        headerLayout.setTitle("优惠券");
        headerLayout.setOnBackClickListener(view -> onBackClicked(view));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new HLAdapter());
        recyclerView.addItemDecoration(decoration);

        adapter.setOnItemChildClickListener(new HLAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(HLAdapter adapter, View view, int position) {
                AvailableCouponItem item = (AvailableCouponItem) adapter.getItem(position);
                // A second click at the same position before the reply replaces the stored item.
                pendingItems.put(position, item);
                actionViewModel.applyCouponCount(item.getCoupon().getId(), position);
            }
        });
    }
}
