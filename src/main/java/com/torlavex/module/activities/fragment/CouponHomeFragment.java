/*
 * Loads a mixed list of header, owned and available coupon items into a two-column grid and sends
 * taps to the list, details and available-coupon screens or to the claim and use actions.
 * homeViewModel.loadHome drives a LiveData whose loading, error and success states switch the
 * LoadingManager wrapper made in onCreateView. The same states fill both the HLAdapter and the
 * CouponMarginDecoration mirror, which must stay index-aligned. Using an owned coupon removes just
 * that row from both lists. A successful claim, a refresh signal from the activity-scoped
 * ActRefreshViewModel, or a RESULT_OK from any child screen reloads the whole list.
 */
package com.torlavex.module.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.activity.AvailableCouponActivity;
import com.torlavex.module.activities.activity.CouponDetailsActivity;
import com.torlavex.module.activities.activity.CouponListActivity;
import com.torlavex.module.activities.decoration.CouponMarginDecoration;
import com.torlavex.module.activities.viewmodel.ActRefreshViewModel;
import com.torlavex.module.activities.viewmodel.CouponActionViewModel;
import com.torlavex.module.activities.viewmodel.CouponHomeViewModel;

import app.loading.core.impl.LoadingManager;
import app.base.AdapterItem;
import app.ui.util.ToastUtil;
import app.activities.item.AvailableCouponItem;
import app.activities.item.CouponHeaderItem;
import app.activities.item.OwnedCouponItem;

import java.util.List;
import java.util.Objects;

public class CouponHomeFragment extends BaseFragment {
    /**
     * 打开子界面时使用的请求码
     */
    private static final int DEFAULT_REQUEST_CODE = 0;

    /**
     * Created in initView; the observers give it the same items as the adapter after every change.
     */
    private CouponMarginDecoration marginDecoration;

    private CouponHomeViewModel homeViewModel;
    private CouponActionViewModel actionViewModel;
    private ActRefreshViewModel refreshViewModel;

    /**
     * Wraps the inflated layout in onCreateView and switches between the loading, empty, failed
     * and loaded states.
     */
    private LoadingManager.LoadingHelper statusView;

    /**
     * Each item picks its own width in the two-span grid: span size 2 fills a row and 1 takes
     * half. The adapter is read on each call, so it must be set in initView before the first
     * layout.
     */
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int p) {
            return CouponHomeFragment.getAdapter(CouponHomeFragment.this).getItem(p).getSpanSize();
        }
    };

    private HLAdapter adapter;

    /**
     * These static forwarders and getters give the anonymous listeners and observers below access
     * to private members through an explicit fragment reference.
     */
    public static void openCouponListFrom(CouponHomeFragment fragment, int sign, int requestCode) {
        fragment.openCouponList(sign, requestCode);
    }

    public static CouponActionViewModel getActionViewModel(CouponHomeFragment fragment) {
        return fragment.actionViewModel;
    }

    public static void openCouponDetailsFrom(CouponHomeFragment fragment, String id, int sign, int requestCode) {
        fragment.openCouponDetails(id, sign, requestCode);
    }

    public static LoadingManager.LoadingHelper getStatusView(CouponHomeFragment fragment) {
        return fragment.statusView;
    }

    public static HLAdapter getAdapter(CouponHomeFragment fragment) {
        return fragment.adapter;
    }

    public static CouponMarginDecoration getMarginDecoration(CouponHomeFragment fragment) {
        return fragment.marginDecoration;
    }

    public static CouponHomeViewModel getHomeViewModel(CouponHomeFragment fragment) {
        return fragment.homeViewModel;
    }

    /**
     * 打开优惠券详情界面
     */
    private void openCouponDetails(String id, int sign, int requestCode) {
        // The details screen gets the coupon id under "id" and a type flag under "type"; this
        // class passes 2 for owned coupons and 1 for available ones.
        Intent intent = new Intent(getContext(), CouponDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", sign);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开优惠券列表界面
     */
    private void openCouponList(int sign, int requestCode) {
        // The list screen gets only the type flag; header types 1 and 3 are passed on unchanged.
        Intent intent = new Intent(getContext(), CouponListActivity.class);
        intent.putExtra("type", sign);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_fragment_coupon_home;
    }

    @Override
    public void initData() {
        // The home and action view models share this fragment as owner, while the refresh view
        // model uses the activity so it is the instance that ActHomeFragment notifies.
        ViewModelProvider provider = new BaseViewModelProvider(this);
        homeViewModel = provider.get(CouponHomeViewModel.class);
        actionViewModel = provider.get(CouponActionViewModel.class);

        FragmentActivity activity = getActivity();
        // Throws at once if the fragment is not attached, instead of failing later in the
        // provider.
        Objects.requireNonNull(activity);
        refreshViewModel = new BaseViewModelProvider((ViewModelStoreOwner) activity).get(ActRefreshViewModel.class);

        homeViewModel.getHomeLiveData().observe(this, new SimpleObserver<List<AdapterItem>>() {

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // A failure shows the failed view; the adapter and mirror were emptied in
                // onLoading.
                CouponHomeFragment.getStatusView(CouponHomeFragment.this).showLoadFailed();
            }

            @Override
            public void onLoading() {
                super.onLoading();
                CouponHomeFragment.getStatusView(CouponHomeFragment.this).showLoading();
                // Emptying the adapter and the decoration mirror together keeps them aligned, and
                // the empty mirror makes getItemOffsets return early until new data arrives.
                CouponHomeFragment.getAdapter(CouponHomeFragment.this).removeAll();
                CouponHomeFragment.getMarginDecoration(CouponHomeFragment.this).clearItems();
            }

            @Override
            public void onSuccess(List<AdapterItem> list) {
                super.onSuccess(list);
                // An empty result shows the empty view and does not touch the adapter or the
                // mirror.
                if (list.isEmpty()) {
                    CouponHomeFragment.getStatusView(CouponHomeFragment.this).showEmpty();
                } else {
                    CouponHomeFragment.getStatusView(CouponHomeFragment.this).showLoadSuccess();
                    // The same list goes to the adapter and to the decoration, whose replaceItems
                    // copies its elements into its own list.
                    CouponHomeFragment.getAdapter(CouponHomeFragment.this).setNewData(list);
                    CouponHomeFragment.getMarginDecoration(CouponHomeFragment.this).replaceItems(list);
                }
            }
        });
        actionViewModel.getRemoveCountLiveData().observe(this, new SimpleObserver<Integer>(getActivity()) {
            @Override
            public void onSuccess(Integer positionInAdapter) {
                // The Integer is treated as the adapter position of the used coupon, passed on
                // through removeCouponCount from the child-click listener.
                super.onSuccess(positionInAdapter);
                ToastUtil.show(getString(R.string.act_text_hint_use_success));
                List<AdapterItem> items = CouponHomeFragment.getAdapter(CouponHomeFragment.this).getData();
                // intValue() forces List.remove(int); passing the Integer would call
                // remove(Object) and search for an equal element instead.
                items.remove(positionInAdapter.intValue());
                // Removing the same index from the mirror keeps it aligned with the adapter data
                // before the change is announced.
                CouponHomeFragment.getMarginDecoration(CouponHomeFragment.this).removeItem(positionInAdapter);
                // Announces a single-row removal at that position rather than reloading the list.
                CouponHomeFragment.getAdapter(CouponHomeFragment.this).notifyItemRangeRemoved(positionInAdapter, 1);
            }
        });
        actionViewModel.getApplyStateLiveData().observe(this, new SimpleObserver<Object>(getActivity()) {

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                ToastUtil.show(getString(R.string.act_text_hint_receive_coupon_success));
                // After a claim, the whole list is reloaded instead of being edited in place.
                CouponHomeFragment.getHomeViewModel(CouponHomeFragment.this).loadHome();
            }
        });

        refreshViewModel.getRefreshLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Fires when ActHomeFragment's pull-to-refresh calls notifyRefresh on the shared
                // view model; the string value is ignored.
                CouponHomeFragment.getHomeViewModel(CouponHomeFragment.this).loadHome();
            }
        });
    }

    @Override
    public void initView(View root) {
        RecyclerView rv = root.findViewById(R.id.rv_content);
        // Kept in a field because the observers must give it the same items as the adapter.
        rv.addItemDecoration(marginDecoration = new CouponMarginDecoration(Objects.requireNonNull(getContext())));

        adapter = new HLAdapter();

        // Two spans per row; spanSizeLookup lets an item fill one span or both.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        glm.setSpanSizeLookup(spanSizeLookup);

        rv.setLayoutManager(glm);
        rv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new HLAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(HLAdapter adapter, View view, int position) {
                AdapterItem item = adapter.getItem(position);
                if (item.getViewType() == R.layout.act_item_coupon_header) {
                    CouponHeaderItem header = (CouponHeaderItem) item;
                    // Header types 1 and 3 open the list screen with that type, type 0 opens the
                    // available-coupon screen, and any other header type does nothing.
                    if (header.getType() == 1) {
                        openCouponListFrom(CouponHomeFragment.this, 1, DEFAULT_REQUEST_CODE);
                    } else if (header.getType() == 0) {
                        Intent intent = new Intent(getContext(), AvailableCouponActivity.class);
                        startActivityForResult(intent, DEFAULT_REQUEST_CODE);
                    } else if (header.getType() == 3) {
                        openCouponListFrom(CouponHomeFragment.this, 3, DEFAULT_REQUEST_CODE);
                    }
                } else if (item.getViewType() == R.layout.act_item_coupon_owned) {
                    OwnedCouponItem ownedCouponItem = (OwnedCouponItem) item;
                    // Using an owned coupon passes its position along, so the remove observer can
                    // delete exactly that row.
                    CouponHomeFragment.getActionViewModel(CouponHomeFragment.this).removeCouponCount(ownedCouponItem.getCoupon().getId(), position);
                } else if (item.getViewType() == R.layout.act_item_coupon_available) {
                    AvailableCouponItem couponItem = (AvailableCouponItem) item;
                    // The result arrives through the apply-state observer in initData, which
                    // reloads the list.
                    CouponHomeFragment.getActionViewModel(CouponHomeFragment.this).applyCoupon(couponItem.getCoupon().getId());
                }
            }
        });

        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                AdapterItem item = adapter.getItem(position);
                // A row tap opens details only for owned and available coupons; headers and other
                // items ignore it.
                if (item.getViewType() == R.layout.act_item_coupon_owned) {
                    OwnedCouponItem ownedItem = (OwnedCouponItem) item;
                    openCouponDetailsFrom(CouponHomeFragment.this, ownedItem.getCoupon().getId(), 2, DEFAULT_REQUEST_CODE);
                } else if (item.getViewType() == R.layout.act_item_coupon_available) {
                    AvailableCouponItem couponItem = (AvailableCouponItem) item;
                    openCouponDetailsFrom(CouponHomeFragment.this, couponItem.getCoupon().getId(), 1, DEFAULT_REQUEST_CODE);
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        // The list is first loaded here, when the page is first shown, rather than in initData.
        homeViewModel.loadHome();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, so cancelling a child screen leaves the list as it is.
        if (requestCode == DEFAULT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            homeViewModel.loadHome();
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // The wrapper, not the inflated layout, becomes the fragment's view, and statusView must
        // exist before the observers in initData use it.
        statusView = LoadingManager.getDefault().wrap(root);
        return statusView.getWrapper();
    }
}
