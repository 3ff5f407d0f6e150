/*
 * Base for the college view models that need remote content: each instance gets its own
 * ContentRepository through the public dataRepository field.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.torlavex.common.mySdk.base.BaseViewModel;

import app.content.remote.ContentRepository;

public class CollegeViewModel extends BaseViewModel {

    public ContentRepository dataRepository = new ContentRepository();

    public CollegeViewModel(@NonNull Application application) {
        super(application);
    }

}
