/*
 * Hooks this module into app startup: module data setup does nothing, while app setup registers a
 * CouponNavigatorImpl instance with AppServices.
 */
package com.torlavex.module.activities;

import android.app.Application;

import com.torlavex.common.mySdk.base.BaseApp;

import app.base.AppServices;
import coupon.bridge.CouponNavigatorImpl;

public class ActivitiesApp extends BaseApp {
    @Override
    public void initModuleData(Application application) {
    }

    @Override
    public void initModuleApp(Application application) {
        AppServices.getInstance().register(new CouponNavigatorImpl());
    }
}
