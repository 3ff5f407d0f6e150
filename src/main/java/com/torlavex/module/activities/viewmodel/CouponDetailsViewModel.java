/*
 * Holds the id and type of one coupon and loads its details into a LiveData. The setters have to
 * be called before loadCouponDetails, because the request reads both fields at the moment it is
 * built.
 */
package com.torlavex.module.activities.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.activities.data.entity.CouponDetailsBean;

public class CouponDetailsViewModel extends ActViewModel {

    private MutableLiveData<UIState<CouponDetailsBean>> detailState;

    private String couponId;
    private int couponType;

    public CouponDetailsViewModel(@NonNull Application application) {
        super(application);
        detailState = new MutableLiveData<>();
    }

    /**
     * Before any setter is called, couponId is null and couponType is 0, the field defaults. Each
     * call reads the current values, so changing them afterwards only affects later loads.
     */
    public void loadCouponDetails() {
        addDisposable(
                repository
                        .getCouponDetail(couponId, couponType)
                        .subscribe(detailState::setValue)
        );
    }

    public LiveData<UIState<CouponDetailsBean>> getDetailLiveData() {
        return detailState;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

}
