/*
 * Overrides the two shape hooks of the base indicator so each page mark is a filled bar, keeping
 * the base centring and colouring.
 */
package com.torlavex.common.mySdk.kit.vp.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Page indicator drawn as short bars, each four times as wide as the view is high.
 */
public class LineIndicator extends HLBaseVpIndicator {

    public LineIndicator(Context context) {
        super(context);
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getItemWidth() {
        return getHeight() * 4;
    }

    @Override
    protected void drawItem(Canvas canvas, float left, float width) {
        // Fills the full view height; the base onDraw has already set the colour.
        canvas.drawRect(left, 0, left + width, getHeight(), paint);
    }
}
