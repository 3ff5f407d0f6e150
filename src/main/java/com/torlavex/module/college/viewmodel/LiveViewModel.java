/*
 * Loads the live list and a live room's pull stream address, pushing every UIState each request
 * emits into its LiveData.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;

import java.util.List;

import app.base.AdapterItem;

/**
 * 直播列表与直播间的拉流地址
 */
public class LiveViewModel extends CollegeViewModel {
    private final MutableLiveData<UIState<List<AdapterItem>>> lives = new MutableLiveData<>();
    private final MutableLiveData<UIState<String>> streamUrl = new MutableLiveData<>();

    public LiveViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadLives() {
        // setValue only works on the main thread, so this relies on the repository emitting there.
        addDisposable(dataRepository.getLiveList().subscribe(lives::setValue));
    }

    public void loadStream(String liveId) {
        addDisposable(dataRepository.getPullStreamAddress(liveId).subscribe(streamUrl::setValue));
    }

    public LiveData<UIState<List<AdapterItem>>> getLives() {
        return lives;
    }

    public LiveData<UIState<String>> getStreamUrl() {
        return streamUrl;
    }
}
