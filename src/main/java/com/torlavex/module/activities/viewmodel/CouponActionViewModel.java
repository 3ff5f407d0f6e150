/*
 * Runs coupon actions against the repository and reports each in its own LiveData: apply uses
 * receiveCoupon and remove uses receiveCouponContent. Each action has a plain variant and a count
 * variant. The count variant sends the same request but stores result.clone(count), a
 * UIState<Integer> built from the result and the caller's count.
 */
package com.torlavex.module.activities.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;

public class CouponActionViewModel extends ActViewModel {
    private final MutableLiveData<UIState<Object>> applyState;
    /**
     * Count results are kept apart from the plain results, so an observer of one is not triggered
     * by the other.
     */
    private final MutableLiveData<UIState<Integer>> applyCountState;
    private final MutableLiveData<UIState<Object>> removeState;
    private final MutableLiveData<UIState<Integer>> removeCountState;


    public CouponActionViewModel(@NonNull Application application) {
        super(application);
        applyState = new MutableLiveData<>();
        applyCountState = new MutableLiveData<>();
        removeState = new MutableLiveData<>();
        removeCountState = new MutableLiveData<>();
    }

    public LiveData<UIState<Object>> getApplyStateLiveData() {
        return applyState;
    }

    public LiveData<UIState<Integer>> getApplyCountLiveData() {
        return applyCountState;
    }

    public LiveData<UIState<Object>> getRemoveLiveData() {
        return removeState;
    }

    public LiveData<UIState<Integer>> getRemoveCountLiveData() {
        return removeCountState;
    }

    public void applyCoupon(String couponKey) {
        addDisposable(
                repository
                        .receiveCoupon(couponKey)
                        .subscribe(applyState::setValue)
        );
    }

    /**
     * The count is not sent to the repository; it only travels with the result through clone, so
     * two calls with different counts make identical requests.
     */
    public void applyCouponCount(String couponKey, int count) {
        addDisposable(
                repository
                        .receiveCoupon(couponKey)
                        .subscribe(result -> applyCountState.setValue(result.clone(count)))
        );
    }

    public void removeCoupon(String couponKey) {
        addDisposable(
                repository
                        .receiveCouponContent(couponKey)
                        .subscribe(removeState::setValue)
        );
    }

    /**
     * Sends the same request as removeCoupon; the count is attached only to the result on the way
     * out.
     */
    public void removeCouponCount(String couponKey, int count) {
        addDisposable(
                repository
                        .receiveCouponContent(couponKey)
                        .subscribe(result -> removeCountState.setValue(result.clone(count)))
        );
    }
}
