/*
 * Passes refresh requests through one LiveData. setValue must be called on the main thread. An
 * observer that subscribes later still receives the last posted id once.
 */
package com.torlavex.module.activities.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.UUID;

/**
 * Activity-scoped: the activities home posts a refresh and the pages of its tabs reload.
 */
public class ActRefreshViewModel extends ViewModel {

    private final MutableLiveData<String> refreshState = new MutableLiveData<>();

    public LiveData<String> getRefreshLiveData() {
        return refreshState;
    }

    /**
     * Every call carries a new id, so each one reaches the observers.
     */
    public void notifyRefresh() {
        refreshState.setValue(UUID.randomUUID().toString());
    }
}
