/*
 * Stores a target id and type, then loads the coupons usable for them into one LiveData. Both
 * setters must run before loadCoupons, because it reads the fields when it is called.
 */
package com.torlavex.library.payment.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.payment.data.PaymentRepository;

import java.util.List;

/**
 * 下单可用的优惠券
 */
public class SelectCouponViewModel extends BaseViewModel {
    private final PaymentRepository repository = new PaymentRepository();
    private final MutableLiveData<UIState<List<CouponBean>>> coupons = new MutableLiveData<>();
    private String targetId;
    /**
     * Uses the coupon content type codes (1 course, 2 package, 3 exam), not the order type codes,
     * and defaults to 0.
     */
    private int targetType;

    public SelectCouponViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<UIState<List<CouponBean>>> getCoupons() {
        return coupons;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void loadCoupons() {
        // Each call starts a new request. The previous result stays in coupons until the next
        // state arrives.
        addDisposable(repository.getUsableCoupons(targetId, targetType).subscribe(coupons::setValue));
    }
}
