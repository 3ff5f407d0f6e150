/*
 * Gives access to the stored user in two ways: an instance method that parses the store on each
 * call, and a static live data holder shared across the process that is filled only while empty.
 */
package com.torlavex.common.mySdk.entity;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseApp;

/**
 * The signed-in user, kept in {@link EntityCache} under "UserBean".
 */
public class UserCache {
    private static final MutableLiveData<UserBean> userChange = new MutableLiveData<>();
    private final Context context;

    private UserCache(Context context) {
        // Keeps the application context, so holding a UserCache never holds on to an Activity
        // passed in.
        this.context = context.getApplicationContext();
    }

    /** A light reader over the application's store; it keeps no user of its own. */
    public static UserCache getInstance(Context context) {
        return new UserCache(context);
    }

    /** The kept user, or an empty one. */
    public UserBean getUserCache() {
        UserBean bean = EntityCache.read(context, UserBean.class);
        return bean != null ? bean : new UserBean();
    }

    /** Holds the kept user once there is one. */
    public static LiveData<UserBean> onUserChange() {
        return EntityCache.publish(BaseApp.getAppContext(), userChange, UserBean.class);
    }
}
