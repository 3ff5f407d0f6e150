/*
 * Reads string values from the app-private preferences file sp_util. A missing key gives an empty
 * string instead of null.
 */
package app.base.util;

import android.content.Context;

import com.torlavex.common.mySdk.base.BaseApp;

/**
 * 键值存储（SharedPreferences）
 */
public class SpUtil {
    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return BaseApp.getAppContext().getSharedPreferences("sp_util", Context.MODE_PRIVATE).getString(key, "");
    }
}
