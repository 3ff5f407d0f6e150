/*
 * Base for dialogs whose subclasses supply a layout, view binding and window size; the constructor
 * inflates the layout, binds views, sizes the window against the screen and sets cancel behaviour
 * in one pass.
 */
package app.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.torlavex.common.mySdk.R;

/**
 * @description 对话框基类
 */
public abstract class BaseDialog extends Dialog {
    public static final int UNSET_GRAVITY = -1;
    public static final int UNSET_WIDTH = -1;
    public static final int UNSET_HEIGHT = -1;

    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_SECONDARY = 1;
    public static final int STYLE_TERTIARY = 2;

    public BaseDialog(@NonNull Activity activity) {
        super(activity, R.style.library_dialog_normal_style);
        // initWindow calls the abstract methods from this constructor, before any subclass field
        // initializer or constructor body runs, so those overrides must not rely on subclass
        // fields.
        initWindow(activity);
    }


    private void initWindow(Activity activity) {
        View view = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        setContentView(view);
        bindViews(view);

        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // 返回值依次为：gravity、宽度、高度
        int[] windowParams = computeWindowSize(outMetrics.widthPixels, outMetrics.heightPixels);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(windowParams[0] == UNSET_GRAVITY ? Gravity.CENTER : windowParams[0]);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = windowParams[1] == UNSET_WIDTH ? outMetrics.widthPixels : windowParams[1];
            if (windowParams[2] != UNSET_HEIGHT) {
                lp.height = windowParams[2];
            }
            window.setAttributes(lp);
        }

        setCanceledOnTouchOutside(isCancelableByDefault());
        setCancelable(isCancelableByDefault());
    }

    public abstract int getLayoutResId();

    public abstract void bindViews(View view);

    public abstract int[] computeWindowSize(int screenWidth, int screenHeight);

    public boolean isCancelableByDefault() {
        return false;
    }
}
