/*
 * Static view helpers: click throttling kept in a view tag, clipboard copy, finishing a
 * SmartRefreshLayout, a non-scrolling HTML WebView, view ids, resource lookups, dp and sp to pixel
 * conversion, margins given in dp, paint flags, and SpannableString builders that style a [start,
 * end) range. The class holds no state. Throttle timestamps live on each view under tag key -1.
 */
package app.ui.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.UUID;

public class ViewUtils {
    /**
     * Returns true only when a recorded click lies within the last 1000 ms. Trace: the first click
     * has no tag, records its time and returns false; a click 300 ms later returns true; a click
     * 1500 ms after the first clears the tag and returns false.
     */
    public static boolean isNotFastClick(View view) {
        // 获取上次点击的时间
        long lastClick = view.getTag(-1)==null?0:(long) view.getTag(-1);
        // 超过一秒则表示不是连续快速点击
        boolean isNotFastClick = System.currentTimeMillis() - lastClick > 1000;
        // The click that finds the window expired is not recorded, because lastClick was nonzero,
        // so the click after it also returns false and starts a fresh window.
        if (isNotFastClick) {
            // 重设标记
            view.setTag(-1, null);
        }

        // 没有记录时记录本次点击时间
        if (lastClick==0) {
            // A time is recorded only when none existed, so clicks inside the window do not extend
            // it; the window always counts from its first click.
            view.setTag(-1, System.currentTimeMillis());
        }
        // The negation means true stands for "within the window".
        return !isNotFastClick;
    }
    /**
     * Same rule as isNotFastClick with a caller-given window of intervalMillis milliseconds; it
     * shares tag key -1, so mixing both on one view shares one timestamp.
     */
    public static boolean isNotFastClickInterval(View view, long intervalMillis) {
        // 获取上次点击的时间
        long lastClick = view.getTag(-1)==null?0:(long) view.getTag(-1);
        // 超过intervalMillis毫秒则表示不是连续快速点击
        boolean isNotFastClick = System.currentTimeMillis() - lastClick > intervalMillis;
        if (isNotFastClick) {
            // 重设标记
            view.setTag(-1, null);
        }

        // 没有记录时记录本次点击时间
        if (lastClick==0) {
            view.setTag(-1, System.currentTimeMillis());
        }
        // The result has the same meaning as isNotFastClick, with intervalMillis in place of 1000.
        return !isNotFastClick;
    }

    public static void clearPaintFlags(TextView view) {
        TextPaint paint = view.getPaint();
        // setFlags(0) replaces every paint flag at once, removing strike-through, underline and
        // anti-alias together.
        paint.setFlags(0);
    }

    public static void copyToClipboard(Context context, String value) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // This is the text-only android.text.ClipboardManager, so the value is stored as plain
        // text.
        cm.setText(value);
        ToastUtil.show("复制成功");
    }

    /**
     * Finishes whichever of refresh and load-more is in progress. hasMore true re-enables
     * load-more and clears its no-more-data state; false turns load-more off.
     */
    public static void finishRefreshAndLoad(SmartRefreshLayout refreshLayout, boolean hasMore) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }

        if (hasMore) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    public static WebView createHtmlWebView(Context context, String html) {
        // Scrolling back to 0,0 after every scroll change keeps the content fixed. Together with
        // the disabled scroll bars, overscroll and scroll container below, the WebView never moves
        // its own content, and its WRAP_CONTENT height lets the parent layout size it.
        WebView webView = new WebView(context) {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // 固定内容位置，不随滚动移动
                scrollTo(0,0);
            }
        };
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(params);

        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
        return webView;
    }

    public static int generateViewId() {
        // View.generateViewId exists from API 17 on; below that, the hash of a random UUID is
        // used, which can be any int, negative ones included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        } else {
            return UUID.randomUUID().hashCode();
        }
    }

    public static int getColorCompat(Context context, @ColorRes int id) {
        // Resolves the color with the theme-less Resources.getColor and returns it as ARGB.
        return context.getResources().getColor(id);
    }

    public static String getStringById(Context context, @StringRes int id) {
        return context.getResources().getString(id);
    }

    public static float getDimensionById(Context context, int id) {
        // Returns unrounded pixels, for example 10.5f for a 3.5 dp dimension at density 3.0.
        return context.getResources().getDimension(id);
    }

    public static int getDimensionPixelSizeById(Context context, @DimenRes int id) {
        // Rounds the pixel size to an int, and a nonzero dimension gives at least 1 pixel.
        return context.getResources().getDimensionPixelSize(id);
    }

    public static float dipToPx(Context context, int dip) {
        // Pixels are dip times the display density: at density 3.0, 16 dp gives 48.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip
                , context.getResources().getDisplayMetrics());
    }

    public static int dipToPxInt(Context context, int dip) {
        // The cast truncates: at density 2.625, 15 dp gives 39.375, so 39.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip
                , context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, int sp) {
        // sp conversion also applies the user's font scale, so the result can differ from dipToPx
        // for the same number.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp
                , context.getResources().getDisplayMetrics());
    }

    public static int spToPxInt(Context context, int sp) {
        // Truncated like dipToPxInt, so fractions of a pixel are dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp
                , context.getResources().getDisplayMetrics());
    }


    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // All four arguments are in dp and are truncated to pixels, so at density 2.625 a margin
        // of 15 becomes 39.
        left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left
                , view.getContext().getResources().getDisplayMetrics());
        top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top
                , view.getContext().getResources().getDisplayMetrics());
        right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right
                , view.getContext().getResources().getDisplayMetrics());
        bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom
                , view.getContext().getResources().getDisplayMetrics());
        // The view's layout params must be MarginLayoutParams; otherwise this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        p.setMargins(left, top, right, bottom);
        // Setting the params again makes the view request a new layout, so the margins take
        // effect.
        view.setLayoutParams(p);
    }

    public static void setStrikeThrough(TextView view) {
        view.getPaint().setAntiAlias(true);
        // setFlags replaces every existing flag, so only strike-through and anti-alias remain and
        // an underline, for example, is dropped.
        view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static void setUnderline(TextView view) {
        view.getPaint().setAntiAlias(true);
        view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * start is inclusive and end exclusive: "Price 99" with size 1.5f, start 6 and end 8 makes
     * "99" bold at 1.5 times size. Indices outside the text throw IndexOutOfBoundsException.
     */
    public static SpannableString createBoldRelativeSizeSpan(String text, float size, int start, int end) {
        SpannableString str = new SpannableString(text);
        RelativeSizeSpan rss = new RelativeSizeSpan(size);
        StyleSpan ss = new StyleSpan(Typeface.BOLD);
        str.setSpan(rss, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(ss, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * The color is a resolved ARGB int, not a resource id; the range rule is the same as
     * createBoldRelativeSizeSpan.
     */
    public static SpannableString createColorSpan(String text, int color, int start, int end) {
        SpannableString str = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        str.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * Applies color and relative size to the same [start, end) range, like the two single-span
     * builders combined.
     */
    public static SpannableString createColorAndSizeSpan(String text, int color, float size,
                                                         int start, int end) {
        SpannableString str = new SpannableString(text);
        ForegroundColorSpan span1 = new ForegroundColorSpan(color);
        RelativeSizeSpan span2 = new RelativeSizeSpan(size);
        str.setSpan(span1, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(span2, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * size is a multiplier of the current text size, so 0.5f halves it.
     */
    public static SpannableString createRelativeSizeSpan(String text, float size, int start, int end) {
        SpannableString str = new SpannableString(text);
        RelativeSizeSpan span = new RelativeSizeSpan(size);
        str.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * Both flags change together, so false stops the view from looking enabled and from taking
     * clicks.
     */
    public static void setEnabledAndClickable(View view, boolean enableAndClickable) {
        view.setEnabled(enableAndClickable);
        view.setClickable(enableAndClickable);
    }
}
