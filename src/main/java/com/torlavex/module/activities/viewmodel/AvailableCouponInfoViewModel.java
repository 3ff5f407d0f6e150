/*
 * Loads coupon info text for one of two views and routes each result into the summary or the
 * detail state, chosen by the type the request was made with. Both states come from the same
 * repository call and differ only in the type argument.
 */
package com.torlavex.module.activities.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;

public class AvailableCouponInfoViewModel extends ActViewModel {

    private final MutableLiveData<UIState<String>> summaryState;
    private final MutableLiveData<UIState<String>> detailState;

    public AvailableCouponInfoViewModel(@NonNull Application application) {
        super(application);
        detailState = new MutableLiveData<>();
        summaryState = new MutableLiveData<>();
    }

    /**
     * The requested type is captured in the lambda, so each emission is routed by the type its own
     * call used, even when several calls overlap.
     */
    public void loadCouponInfo(int type) {
        addDisposable(
                repository
                        .getAvailableCouponInfo(type)
                        .subscribe(s -> dispatchState(type, s)));
    }

    /**
     * Type 0 goes to summaryState; any other value, such as 1 or -1, goes to detailState.
     */
    private void dispatchState(int type, UIState state) throws Exception {
        if (type == 0) {
            summaryState.setValue(state);
        } else {
            detailState.setValue(state);
        }
    }

    public LiveData<UIState<String>> getDetailState() {
        return detailState;
    }

    public LiveData<UIState<String>> getSummaryState() {
        return summaryState;
    }
}
