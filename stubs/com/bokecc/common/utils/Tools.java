// Stand-in for the live SDK's Tools (not served): the log call and the device facts the app reads.
package com.bokecc.common.utils;

import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

public class Tools {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    // 替身没有设备标识
    public static String getAndroidID() {
        return "";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
