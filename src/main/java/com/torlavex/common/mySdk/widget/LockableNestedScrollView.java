/*
 * Blocks finger scrolling by refusing touch events while scrollable is false; scrolling started
 * from code is not affected.
 */
package com.torlavex.common.mySdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose touch scrolling can be switched off.
 */
public class LockableNestedScrollView extends NestedScrollView {
    private boolean scrollable = true;

    public LockableNestedScrollView(Context context) {
        super(context);
    }

    public LockableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, returning false lets touches pass through to children instead of being
        // taken for a scroll.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, the event is reported as unhandled, so no drag or fling starts.
        return scrollable && super.onTouchEvent(ev);
    }
}
