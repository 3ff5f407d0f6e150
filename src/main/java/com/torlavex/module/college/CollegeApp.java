/*
 * Starts up the college module. During service setup it registers a CollegeNavigator with the
 * shared AppServices and passes the application to h.c.d.b.a. After creation it calls h.c.d.b.b.
 * Component setup is empty.
 */
package com.torlavex.module.college;

import android.app.Application;

import com.torlavex.common.mySdk.base.BaseApp;

import app.base.AppServices;
import app.router.CollegeNavigator;

public class CollegeApp extends BaseApp {

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        h.c.d.b.b();
    }

    @Override
    public void initComponents(Application application) {
    }

    @Override
    public void initServices(Application application) {
        AppServices.getInstance().register(new CollegeNavigator());
        h.c.d.b.a(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
