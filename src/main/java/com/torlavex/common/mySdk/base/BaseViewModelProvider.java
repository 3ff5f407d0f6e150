/*
 * Builds ViewModels scoped to the given owner with the standard AndroidViewModelFactory.
 */
package com.torlavex.common.mySdk.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * ViewModelProvider for an activity or fragment: AndroidViewModel subclasses get the
 * Application, other ViewModels are built with their no-arg constructor.
 */
public class BaseViewModelProvider extends ViewModelProvider {

    public BaseViewModelProvider(@NonNull ViewModelStoreOwner owner) {
        // Depends on BaseApp.onCreate having stored the context, whose application context is the
        // Application itself.
        super(owner, AndroidViewModelFactory.getInstance((Application) BaseApp.getAppContext()));
    }
}
