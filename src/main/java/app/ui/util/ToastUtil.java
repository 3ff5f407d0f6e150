/*
 * Short toasts through the application context, so no activity is needed. Call it from a thread
 * with a Looper, normally the main thread.
 */
package app.ui.util;

import android.widget.Toast;

import com.torlavex.common.mySdk.base.BaseApp;

/**
 * 短提示
 */
public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(BaseApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String message) {
        show(message);
    }
}
