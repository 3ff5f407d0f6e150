/*
 * Fetches a bundle's details and its content list by id and republishes each emitted UIState on
 * its own LiveData. The two loads are independent and may be called in any order, and each
 * subscription is handed to addDisposable.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.BundleContentBean;
import com.torlavex.module.college.core.data.entity.BundleDetailsBean;

import io.reactivex.functions.Consumer;

import java.util.List;

public class BundleDetailsViewModel extends CollegeViewModel {

    private MutableLiveData<UIState<BundleDetailsBean>> detailsLive = new MutableLiveData<>();

    private MutableLiveData<UIState<List<BundleContentBean>>> contentsLive = new MutableLiveData<>();

    public BundleDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadDetails(String id) {
        addDisposable(dataRepository.getBundleDetails(id)
                .subscribe(new Consumer<UIState<BundleDetailsBean>>() {
                    @Override
                    public void accept(UIState<BundleDetailsBean> state) throws Exception {
                        // setValue requires the main thread, so the repository stream must emit
                        // there; no observeOn is applied here.
                        detailsLive.setValue(state);
                    }
                }));
    }

    public LiveData<UIState<BundleDetailsBean>> getDetailsLive() {
        return detailsLive;
    }

    public LiveData<UIState<List<BundleContentBean>>> getContentsLive() {
        return contentsLive;
    }

    public void loadContents(String id) {
        addDisposable(dataRepository.getBundleContents(id)
                .subscribe(new Consumer<UIState<List<BundleContentBean>>>() {
                    @Override
                    public void accept(UIState<List<BundleContentBean>> state) throws Exception {
                        // As in loadDetails, every emission, whatever its status, replaces the
                        // previous value.
                        contentsLive.setValue(state);
                    }
                }));
    }

}
