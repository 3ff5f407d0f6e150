/*
 * Shared base for the activity-module view models, giving each subclass its own ActivityRepository
 * instance, created with the view model, for its data requests.
 */
package com.torlavex.module.activities.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.torlavex.common.mySdk.base.BaseViewModel;

import activities.remote.ActivityRepository;

public class ActViewModel extends BaseViewModel {

    public ActivityRepository repository = new ActivityRepository();

    public ActViewModel(@NonNull Application application) {
        super(application);
    }

}
