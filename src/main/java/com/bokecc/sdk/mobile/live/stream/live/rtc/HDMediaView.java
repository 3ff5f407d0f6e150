/*
 * Frame view that hosts a video view filling its area plus an optional watermark image pinned to
 * one corner. addLogo places an ImageView by a numeric corner code and runs a BitmapLoader on a
 * thread pool. The loader downloads the image and hands it to a callback that stores it and posts
 * a BitmapDisplayer to the main thread, which sets the image and sizes it to one fifth of the
 * measured width. onMeasure reapplies that size on later passes. Call setMarge before addLogo,
 * because margins are read only when the logo is placed.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bokecc.sdk.mobile.live.engine.DataEngine;
import com.bokecc.sdk.mobile.live.util.ThreadPoolManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用于放置水印
 */

public class HDMediaView extends FrameLayout {
    /**
     * Cached by onMeasure once a logo is present; it stays zero until then, which makes
     * BitmapDisplayer skip sizing.
     */
    private int parentWidth;//父布局的宽度
    private int parentHeight;//父布局的高度
    /**
     * Written from the loader's pool thread through the callback and read on the UI thread in
     * onMeasure.
     */
    private Bitmap bitmap;
    /**
     * Corner code from addLogo: 1 top right, 2 bottom right, 3 top left, and 4 or anything else
     * bottom left.
     */
    private int point;//位置
    private ImageView imageView;
    /**
     * Pixel margin applied to the two edges at the logo's corner.
     */
    private int marge;
    /**
     * Built on the first addLogo call and reused after that, so later calls run it again with the
     * first URL.
     */
    private BitmapLoader imgRunnable;

    private Handler handler = new Handler(Looper.getMainLooper());

    public HDMediaView(Context context) {
        super(context);
        init();
    }

    public HDMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HDMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * EXACTLY returns the spec size, AT_MOST returns the larger of the spec size and defSize, and
     * UNSPECIFIED returns defSize; for example, AT_MOST 600 with a default of 480 gives 600.
     */
    private int measureSize(int measureSpec, int defSize) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = defSize;
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.max(specSize, defSize);
        }
        return result;
    }
    
    /**
     * An empty url or point returns without changes. A non-numeric point throws in parseInt before
     * any view is made, and the exception is caught and printed. Each successful call adds a new
     * ImageView and points imageView at it, leaving earlier logos as children.
     */
    public void addLogo(String url, String point) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(point)) {
                return;
            }
            this.point = Integer.parseInt(point);
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // onMeasure finds the logo among the children by this tag.
            imageView.setTag("img");
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            if (this.point == 1) {
                //右上角
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.rightMargin = marge;
                params.topMargin = marge;
            } else if (this.point == 2) {
                //右下角
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.rightMargin = marge;
                params.bottomMargin = marge;
            } else if (this.point == 3) {
                //左上角
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.leftMargin = marge;
                params.topMargin = marge;
            } else if (this.point == 4) {
                //左下角
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.leftMargin = marge;
                params.bottomMargin = marge;
            } else {
                //默认左下角
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.leftMargin = marge;
                params.bottomMargin = marge;
            }

            if (imgRunnable == null) {
                imgRunnable = new BitmapLoader(url, new DataEngine.Callback<Bitmap>() {
                    @Override
                    public void onResult(final Bitmap value) {
                        bitmap = value;
                        handler.post(new BitmapDisplayer(value));
                    }
                });
            }
            // The download may finish before or after addView; the displayer needs only imageView,
            // which is already assigned.
            ThreadPoolManager.getInstance().execute(imgRunnable);
            addView(imageView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single-argument add fills the frame, centered; addLogo uses the two-argument overload so
     * the logo keeps its corner params.
     */
    @Override
    public void addView(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        super.addView(view, params);
    }

    /**
     * Scales by display density, so 240 dp at density 3 gives 720 px; the cast truncates.
     */
    public int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Blocking HTTP GET with 10-second connect and read timeouts, so it must run off the main
     * thread, where Android rejects network calls. Returns null on a non-200 status or any
     * exception, and decodeStream also yields null for data it cannot decode.
     */
    public Bitmap getBitmap(String imgUrl) {
        URL url;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            url = new URL(imgUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Length", "0");
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                return bitmap;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageView == null) {
            return;
        }
        // Point codes of zero or below still place the logo bottom left in addLogo, but they skip
        // this resizing.
        if (point <= 0) {
            return;
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        parentWidth = measureSize(widthMeasureSpec, dp2px(getContext(), 240));
        parentHeight = measureSize(heightMeasureSpec, dp2px(getContext(), 240));
        if (bitmap != null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ImageView) {
                    ImageView v = (ImageView) getChildAt(i);
                    if (v.getTag().equals("img")) {
                        LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
                        // Width is one fifth of the frame and height keeps the bitmap's ratio: a
                        // 1080 frame and a 300x150 bitmap give 216x108.
                        layoutParams.width = parentWidth / 5;
                        layoutParams.height = layoutParams.width * bitmap.getHeight() / bitmap.getWidth();
                        v.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    public void setMarge(int marge) {
        this.marge = marge;
        invalidate();
    }

    /**
     * Runs on the main thread through handler. It sets the image even when the frame is not yet
     * measured, leaving the sizing to a later onMeasure.
     */
    public class BitmapDisplayer implements Runnable {
        private final Bitmap bitmap;

        public BitmapDisplayer(Bitmap bitmap) {

            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
                if (parentHeight == 0 || parentWidth == 0) {
                    //父布局的宽和高还没有测量出来
                    return;
                }
                LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                layoutParams.width = parentWidth / 5;
                layoutParams.height = layoutParams.width * bitmap.getHeight() / bitmap.getWidth();
                imageView.setLayoutParams(layoutParams);
                imageView.requestLayout();
            }
        }
    }

    /**
     * Runs on a pool thread and passes on the result even when it is null; the displayer then
     * ignores a null bitmap.
     */
    public class BitmapLoader implements Runnable {
        private String url;
        private DataEngine.Callback<Bitmap> callback;

        public BitmapLoader(String url, DataEngine.Callback<Bitmap> callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            Bitmap bitmap = getBitmap(url);
            if (callback != null) {
                callback.onResult(bitmap);
            }
        }
    }
}
