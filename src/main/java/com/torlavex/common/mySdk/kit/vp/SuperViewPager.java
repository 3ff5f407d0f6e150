/*
 * Turns the pager to the next page on a fixed timer and can stretch how long page scrolls take.
 * One Runnable reposts itself every five seconds, advancing one page and wrapping to page 0. The
 * loop starts only through startLoop, which runs on ON_RESUME when the view is registered with a
 * lifecycle, and stops on ON_PAUSE. setScrollFactor swaps the pager's private scroller by
 * reflection so that every page scroll lasts factor times its normal duration.
 */
package com.torlavex.common.mySdk.kit.vp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager that turns to the next page on its own while its lifecycle owner is resumed, wrapping
 * from the last page to the first. The scroll factor multiplies the duration of page scrolls.
 */
public class SuperViewPager extends ViewPager implements LifecycleObserver {
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long LOOP_INTERVAL = 5000;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps modulo the count: with 4 pages, item 3 gives (3 + 1) % 4 = 0. Smooth
                // scrolling is used except for the jump back to 0, which snaps instead of sliding
                // back across every page.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(next, next != 0);
            }
            // Reposts even when there are fewer than two pages, so the loop keeps polling and
            // picks up an adapter that is set later.
            postDelayed(this, LOOP_INTERVAL);
        }
    };

    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollFactor(final int factor) {
        try {
            // Reflection on the pager's private scroller field; a lookup or access failure is
            // rethrown as IllegalStateException.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, duration * factor);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startLoop() {
        // Removing first keeps a repeated resume from queuing a second copy of the loop.
        removeCallbacks(loop);
        postDelayed(loop, LOOP_INTERVAL);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stopLoop() {
        removeCallbacks(loop);
    }
}
