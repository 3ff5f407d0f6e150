/*
 * Draws one mark per page of a bound ViewPager as a centred row with a fixed gap, colouring the
 * current page's mark with the selected colour. Page selection and adapter change listeners
 * registered in setUpWithViewPager trigger redraws, and so does each setter. Subclasses change the
 * shape by overriding getItemWidth and drawItem, which onDraw calls with the shared paint already
 * coloured.
 */
package com.torlavex.common.mySdk.kit.vp.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page indicator of a ViewPager: one dot per page, centred, the current one in the selected
 * colour. The dots are as high as the view.
 */
public class HLBaseVpIndicator extends View {
    /**
     * Shared with subclasses; onDraw sets its colour before each drawItem call.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Gap in pixels between neighbouring marks; 0 until set.
     */
    private int space;
    private int selectedColor = Color.WHITE;
    private int unSelectedColor = Color.GRAY;

    public HLBaseVpIndicator(Context context) {
        super(context);
    }

    public HLBaseVpIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this is called, onDraw returns early and nothing is drawn.
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> invalidate());
    }

    public void setIndicatorSpace(int space) {
        this.space = space;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnSelectedColor(int color) {
        unSelectedColor = color;
        invalidate();
    }

    /**
     * Width of one mark; a dot is as wide as it is high.
     */
    protected float getItemWidth() {
        return getHeight();
    }

    protected void drawItem(Canvas canvas, float left, float width) {
        float radius = getHeight() / 2f;
        canvas.drawCircle(left + radius, radius, radius, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float width = getItemWidth();
        // Centres the row: a view 200 wide with 3 marks of 10 and space 5 gives left = (200 - 30 -
        // 10) / 2 = 80. With zero pages the loop below draws nothing.
        float left = (getWidth() - count * width - (count - 1) * space) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? selectedColor : unSelectedColor);
            // Each mark starts one mark width plus one gap after the previous one.
            drawItem(canvas, left + i * (width + space), width);
        }
    }
}
