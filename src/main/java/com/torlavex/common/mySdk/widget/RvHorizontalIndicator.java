/*
 * Draws a full-width rounded track in color_line and on top a half-width thumb in colorPrimary
 * whose left edge follows progress. Callers pass the scroll fraction to setProgress, which stores
 * it and redraws.
 */
package com.torlavex.common.mySdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlavex.common.mySdk.R;

/**
 * Scroll indicator of a horizontal list: a track with a thumb half its width, moved from the left
 * end (progress 0) to the right end (progress 1).
 */
public class RvHorizontalIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public RvHorizontalIndicator(Context context) {
        super(context);
    }

    public RvHorizontalIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height gives fully rounded ends.
        float radius = getHeight() / 2f;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_line));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        float thumb = getWidth() / 2f;
        // The thumb travels the free width: a view 200 wide has a 100 wide thumb, and progress 0.5
        // gives left = 100 * 0.5 = 50. Progress is expected in 0..1; other values place the thumb
        // past the track ends.
        float left = (getWidth() - thumb) * progress;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawRoundRect(left, 0, left + thumb, getHeight(), radius, radius, paint);
    }
}
