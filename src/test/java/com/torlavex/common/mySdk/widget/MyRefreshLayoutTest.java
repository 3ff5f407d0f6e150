package com.torlavex.common.mySdk.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Paged lists rest on this: once finishLoading says the last page came, load-more is not offered
 * until a later finishLoading(false).
 */
@RunWith(RobolectricTestRunner.class)
public class MyRefreshLayoutTest {

    @Test
    public void lastPageClosesLoadMoreUntilReopened() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyRefreshLayout layout = new MyRefreshLayout(activity);
        layout.addView(new View(activity));
        activity.setContentView(layout);
        AtomicInteger loads = new AtomicInteger();
        layout.setOnMyLoadMoreListener(loads::incrementAndGet);

        layout.finishLoading(true);
        layout.autoLoadMore();
        idle();
        assertEquals(0, loads.get());

        layout.finishLoading(false);
        layout.autoLoadMore();
        idle();
        assertEquals(1, loads.get());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
