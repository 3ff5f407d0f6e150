/*
 * Static wrappers over ContextCompat, so colours and drawables resolve against the theme of the
 * given context, with the compat library's handling for older platform versions.
 */
package theme.support.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Colour and drawable resources of the current theme.
 */
public class ColorUtil {

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
