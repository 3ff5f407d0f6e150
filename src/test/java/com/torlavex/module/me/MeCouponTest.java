/*
 * Opens the coupon screen under "me", which hosts the activities module's coupon home fragment.
 * The test waits for the fragment's list to load an owned coupon at index 1 and taps that coupon's
 * title. Coupon details must then be started with type 2.
 */
package com.torlavex.module.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.activities.activity.CouponDetailsActivity;
import com.torlavex.module.activities.fragment.CouponHomeFragment;
import com.torlavex.module.me.activity.CouponActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.activities.item.OwnedCouponItem;
import backend.BackendServer;
import host.Views;

/** The coupons in "me" are the activities module's coupon home; an owned coupon opens its details for use. */
@RunWith(RobolectricTestRunner.class)
public class MeCouponTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void myCouponsOpenTheirDetails() {
        CouponActivity activity = Views.start(CouponActivity.class, null);
        // The fragment is found by its container id, so the activity must already have added it
        // during setup.
        CouponHomeFragment home = (CouponHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_coupon_home);
        HLAdapter adapter = CouponHomeFragment.getAdapter(home);
        // Loading is asynchronous. The wait needs at least two items and an OwnedCouponItem at
        // index 1 before that item's title can be read.
        Views.await(() -> adapter.getData().size() > 1 && adapter.getItem(1) instanceof OwnedCouponItem);
        Views.tap(home.getView(), ((OwnedCouponItem) adapter.getItem(1)).getCoupon().getTitle());
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the assertion instead of passing it.
        assertEquals(2, details.getIntExtra("type", 0));
    }
}
