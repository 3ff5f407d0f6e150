/*
 * Frame view that hosts one video render child and, once a video size is known, measures that
 * child to fit the frame while keeping the video's aspect ratio. setVideoSize stores the size on
 * the UI thread and requests layout. onMeasure then works out the child size from the frame's
 * measure specs, swapping them when the view is turned a quarter turn, and measures the child with
 * exact specs.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 视频渲染View
 */
public class CCRTCRender extends FrameLayout {
    private int mVideoWidth;
    private int mVideoHeight;
    private View mRender;
    /**
     * Stays false until the first setVideoSize call, so until then the frame measures like a plain
     * FrameLayout.
     */
    private boolean needJustSize = false;

    public CCRTCRender(Context context) {
        super(context);
        init();
    }

    @Override
    public void addView(View render) {
        this.mRender = render;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        super.addView(render, params);
    }

    /**
     * 作废接口
     */
    @Deprecated
    public void release() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!needJustSize) {
            return;
        }
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        // getRotation returns a float compared exactly, so only rotations of exactly 90 or 270
        // swap the specs; a value such as -90 does not.
        if (getRotation() == 90 || getRotation() == 270) {
            // 如果画面旋转了，需要将宽高对换
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // the size is fixed
                int widthFactor = mVideoWidth * height;
                int heightFactor = width * mVideoHeight;
                if (widthFactor < heightFactor) { // 屏幕偏长
                    width = widthFactor / mVideoHeight;
                } else if (widthFactor > heightFactor) { // 屏幕偏宽
                    height = heightFactor / mVideoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                int desiredHeight = width * mVideoHeight / mVideoWidth;
                if (heightSpecMode != MeasureSpec.AT_MOST || desiredHeight <= height) {
                    height = desiredHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                int desiredWidth = height * mVideoWidth / mVideoHeight;
                if (widthSpecMode != MeasureSpec.AT_MOST || desiredWidth <= width) {
                    width = desiredWidth;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                int wi = mVideoWidth;
                int hi = mVideoHeight;

                // Example: video 640x480 under AT_MOST 320x1000 skips this step, and the width
                // step below then yields 320x240.
                if (heightSpecMode == MeasureSpec.AT_MOST && hi > height) {
                    // too tall, decrease both width and height
                    wi = wi * height / hi;
                    hi = height;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && wi > width) {
                    // too wide, decrease both width and height
                    hi = mVideoHeight * width / mVideoWidth;
                    wi = width;
                }
                width = wi;
                height = hi;
            }
        }

        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        measureChild(mRender, width, height);
    }

    /**
     * Can be called off the UI thread: View.post queues the update, so the fields change and
     * layout is requested on the UI thread, where onMeasure reads them.
     */
    public void setVideoSize(int width, int height) {
        post(new Runnable() {
            @Override
            public void run() {
                mVideoWidth = width;
                mVideoHeight = height;
                needJustSize = true;
                requestLayout();
            }
        });
    }

    public CCRTCRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
        
    }
}
