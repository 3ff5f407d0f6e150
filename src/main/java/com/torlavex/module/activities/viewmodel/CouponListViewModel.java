/*
 * Pages through coupons of one type, 15 per request, and publishes each page, together with
 * loading and error states, to one LiveData. pageNumber advances only after a successful page, so
 * the next loadCoupons(false) asks for the following page, and a failed page is retried with the
 * same number.
 */
package com.torlavex.module.activities.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import app.base.network.mapper.ErrorStateFunction;
import app.base.AdapterItem;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CouponListViewModel extends ActViewModel {

    private MutableLiveData<UIState<PageBean<AdapterItem>>> listState;
    private int pageNumber;
    private int couponType;

    public CouponListViewModel(@NonNull Application application) {
        super(application);
        listState = new MutableLiveData<>();
    }

    /**
     * A refresh resets to page 1; otherwise the current pageNumber is used, which is still 0 if no
     * refresh or success has happened yet.
     */
    public void loadCoupons(boolean refreshed) {
        if (refreshed) {
            pageNumber = 1;
        }
        addPageRequest(
                repository
                        .getCouponPage(pageNumber, 15, couponType)
                        .startWith(UIState.loading(null))
                        .onErrorReturn(new ErrorStateFunction<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pageResult -> {
                            if (pageResult.isSuccess()) {
                                PageBean<AdapterItem> data = pageResult.getData();
                                data.setFirstPage(pageNumber == 1);
                                // With totalPage 3, loading page 3 sets lastPage. Both flags are
                                // set before pageNumber is incremented, so they describe the page
                                // just loaded.
                                data.setLastPage(pageNumber >= data.getTotalPage());
                                pageNumber++;
                            }
                            listState.setValue(pageResult);
                        })
        );
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public LiveData<UIState<PageBean<AdapterItem>>> getListLiveData() {
        return listState;
    }
}
