/*
 * Base ViewModel that collects the Rx subscriptions its subclasses start and cuts them off in
 * onCleared, so results don't arrive after the screen is gone.
 */
package com.torlavex.common.mySdk.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * ViewModel whose Rx subscriptions are disposed when it is cleared.
 */
public class BaseViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds only the latest page request. Older ones are disposed when a new one comes in.
     */
    private Disposable pageRequest;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Keeps a list's page request as addDisposable does, and disposes the one still running, so a
     * stale page's answer can't move the list's page counter.
     */
    public void addPageRequest(Disposable request) {
        if (pageRequest != null) {
            pageRequest.dispose();
        }
        pageRequest = request;
        addDisposable(request);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes everything that was added, including page requests already disposed, and
        // leaves the composite usable.
        disposables.clear();
    }
}
