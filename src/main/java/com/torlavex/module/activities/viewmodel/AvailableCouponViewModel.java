/*
 * Publishes the list of available coupons as adapter items to a single LiveData, putting a loading
 * state in front of the repository stream and turning a stream error into an error state.
 */
package com.torlavex.module.activities.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;

import app.base.network.mapper.ErrorStateFunction;
import app.base.AdapterItem;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class AvailableCouponViewModel extends ActViewModel {

    private final MutableLiveData<UIState<List<AdapterItem>>> couponListState;

    public AvailableCouponViewModel(@NonNull Application application) {
        super(application);
        couponListState = new MutableLiveData<>();
    }

    public LiveData<UIState<List<AdapterItem>>> getCouponListLiveData() {
        return couponListState;
    }

    /**
     * UIState.loading(null) is emitted before any repository result; onErrorReturn turns a stream
     * error into a last state from ErrorStateFunction instead of an onError, and observeOn moves
     * delivery to the main thread, which LiveData.setValue requires.
     */
    public void loadCoupons() {
        addDisposable(
                repository
                        .getAvailableCoupons()
                        .startWith(UIState.loading(null))
                        .onErrorReturn(new ErrorStateFunction<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(couponListState::setValue)
        );
    }
}
