/*
 * Holds the state for the shared-present details screen. loadDetails fetches details by the shared
 * id, publishes every result to a LiveData and, on success, requests the content amount for those
 * details. setSharedId must be called before loadDetails, and fetchContentAmount needs details to
 * be loaded already.
 */
package com.torlavex.module.activities.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.entity.PresentPostInfoBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.activities.data.entity.PresentSharedDetailsBean;

import io.reactivex.functions.Consumer;

public class PresentSharedDetailsViewModel extends ActViewModel {

    private String sharedId;

    private PresentSharedDetailsBean details;

    /**
     * -1 means no amount has arrived yet; only a successful shareGive response replaces it.
     */
    private int contentAmount = -1;

    private MutableLiveData<UIState<PresentSharedDetailsBean>> stateLiveData = new MutableLiveData<>();

    public PresentSharedDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    public String getSharedId() {
        return sharedId;
    }

    public int getContentAmount() {
        return contentAmount;
    }

    public void fetchContentAmount() {
        // This reads details, so it throws if called before loadDetails has stored a successful
        // result. The middle argument is always 1.
        addDisposable(repository.shareGive(details.getContentId(), 1, details.getId())
                .subscribe(new Consumer<UIState<PresentPostInfoBean>>() {
                    @Override
                    public void accept(UIState<PresentPostInfoBean> state) throws Exception {
                        // A failed state leaves contentAmount as it was, so callers keep seeing -1
                        // or the earlier amount.
                        if (state.isSuccess()) {
                            PresentPostInfoBean infoBean = state.getData();
                            contentAmount = infoBean.getAmountOfContent();
                        }
                    }
                }));
    }

    public void loadDetails() {
        addDisposable(repository.getGiveDetail(sharedId).subscribe(new Consumer<UIState<PresentSharedDetailsBean>>() {
            @Override
            public void accept(UIState<PresentSharedDetailsBean> state) throws Exception {
                // Failed states are published before the success check, so observers see errors
                // too.
                stateLiveData.setValue(state);
                if (state.isSuccess()) {
                    details = state.getData();
                    fetchContentAmount();
                }
            }
        }));
    }

    public LiveData<UIState<PresentSharedDetailsBean>> getUiState() {
        return stateLiveData;
    }

    public void setSharedId(String sharedId) {
        this.sharedId = sharedId;
    }
}
