/*
 * Builds the coupon home screen as one flat adapter list from three repository requests: owned,
 * available and expired coupons. Each section is mapped to a list that starts with a
 * CouponHeaderItem, or to an empty list when the request returned no rows. loadHome zips the three
 * lists, joins them in owned, available, expired order, and stamps start positions on owned and
 * expired items. The joined list, or a loading or error state, goes to homeState on the main
 * thread.
 */
package com.torlavex.module.activities.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.activities.R;

import app.base.AdapterItem;
import app.activities.item.CouponHeaderItem;
import app.activities.item.ExpiredCouponItem;
import app.activities.item.OwnedCouponItem;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CouponHomeViewModel extends ActViewModel {
    private final MutableLiveData<UIState<List<AdapterItem>>> homeState;

    public CouponHomeViewModel(@NonNull Application application) {
        super(application);
        homeState = new MutableLiveData<>();
    }

    private Observable<List<AdapterItem>> buildAvailableSection() {
        return repository
                .getAvailableCoupons()
                .map(new Function<UIState<List<AdapterItem>>, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> apply(@NonNull UIState<List<AdapterItem>> listUIState) throws Exception {
                        List<AdapterItem> data = listUIState.getData();
                        List<AdapterItem> newList = new ArrayList<>();
                        // An empty data list yields an empty section with no header, so the
                        // section drops out of the home list.
                        if (!data.isEmpty()) {
                            newList.add(new CouponHeaderItem(0));
                            // At most four available coupons are shown: with 7 in data, the
                            // section holds the header plus items 0 to 3, five entries in all.
                            int size = Math.min(data.size(), 4);
                            for (int i = 0; i < size; i++) {
                                newList.add(data.get(i));
                            }
                        }
                        return newList;
                    }
                });
    }

    private Observable<List<AdapterItem>> buildExpiredSection() {
        // Requests page 1 with 4 rows of coupon type 3, so the page size caps this section at four
        // rows; header tag 3 matches that type.
        return repository.getCouponPage(1, 4, 3)
                .map(new Function<UIState<PageBean<AdapterItem>>, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> apply(@NonNull UIState<PageBean<AdapterItem>> uiState) throws Exception {
                        PageBean<AdapterItem> data = uiState.getData();
                        List<AdapterItem> rows = data.getRows();
                        List<AdapterItem> newList = new ArrayList<>();
                        if (!rows.isEmpty()) {
                            newList.add(new CouponHeaderItem(3));
                            newList.addAll(rows);
                        }
                        return newList;
                    }
                });
    }

    private Observable<List<AdapterItem>> buildOwnedSection() {
        // Same page request as the expired section, but with type 1, which matches header tag 1.
        return repository.getCouponPage(1, 4, 1)
                .map(new Function<UIState<PageBean<AdapterItem>>, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> apply(@NonNull UIState<PageBean<AdapterItem>> uiState) throws Exception {
                        PageBean<AdapterItem> data = uiState.getData();
                        List<AdapterItem> rows = data.getRows();
                        List<AdapterItem> newList = new ArrayList<>();
                        if (!rows.isEmpty()) {
                            newList.add(new CouponHeaderItem(1));
                            int start = newList.size();
                            for (AdapterItem item : rows) {
                                // Every row is cast to OwnedCouponItem, so this section expects
                                // the type-1 page to contain only that item type.
                                OwnedCouponItem coupon = (OwnedCouponItem) item;
                                // start is always 1, because only the header precedes these rows,
                                // so every row gets the same startPosition.
                                coupon.startPosition = start;
                                newList.add(coupon);
                            }
                        }
                        return newList;
                    }
                });
    }


    /**
     * The Disposable is registered in onSubscribe rather than by wrapping the chain in
     * addDisposable.
     */
    public void loadHome() {
        Observable
                .zip(buildOwnedSection(), buildAvailableSection(), buildExpiredSection(), new Function3<List<AdapterItem>, List<AdapterItem>, List<AdapterItem>, List<AdapterItem>>() {
                    @NonNull
                    @Override
                    public List<AdapterItem> apply(@NonNull List<AdapterItem> ownedList, @NonNull List<AdapterItem> availableList, @NonNull List<AdapterItem> expiredList) throws Exception {
                        List<AdapterItem> resultList = new ArrayList<>();
                        // The final order is owned, then available, then expired.
                        resultList.addAll(ownedList);
                        resultList.addAll(availableList);
                        // expired-layout items get the position following the first two sections
                        int start = resultList.size() + 1;
                        for (AdapterItem item : expiredList) {
                            // Only items with the expired-coupon layout are cast and stamped; the
                            // header and any other view type are copied through unchanged.
                            if (item.getViewType() == R.layout.act_item_coupon_expired) {
                                ExpiredCouponItem coupon = (ExpiredCouponItem) item;
                                // Every expired-layout item gets the same value. With 3 and 5 rows
                                // before it, startPosition becomes 9.
                                coupon.startPosition = start;
                                resultList.add(coupon);
                            } else {
                                resultList.add(item);
                            }
                        }
                        return resultList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AdapterItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                        // Loading is published as soon as the subscription starts, before any
                        // section responds.
                        homeState.setValue(UIState.loading(null));
                    }

                    @Override
                    public void onNext(@NonNull List<AdapterItem> adapterItems) {
                        homeState.setValue(UIState.success(adapterItems));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Timber.e(e);
                        // Any failure from the three requests or their mapping is reported as
                        // error code 500 with the exception's message, which may be null.
                        homeState.setValue(UIState.error(500, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public LiveData<UIState<List<AdapterItem>>> getHomeLiveData() {
        return homeState;
    }

}
