/*
 * Builds the activities home through the coupon navigator, shows it, and waits for the user info,
 * invite banner, coupon count and shared-course section coming from the backend. One test edits
 * the backend's canned activity-info answer and refreshes the same fragment; the other signs in
 * and then checks that a newly built home shows the sign-in already done.
 */
package com.torlavex.module.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.AppServices;
import app.platform.common.service.navigator.CouponNavigator;
import backend.BackendServer;
import host.Views;

/** The activities home as the coupon navigator hands it out. */
@RunWith(RobolectricTestRunner.class)
public class ActHomeFragmentTest {
    /**
     * Kept so a test can change a canned endpoint answer between loads.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start();
    }

    @Test
    public void showsTheUserAndTheThreeTabsAndRefreshes() {
        CouponNavigator navigator = AppServices.getInstance().getCouponService();
        Fragment home = navigator.createActHomeFragment();
        Screens.show(home);
        View root = home.getView();
        // Each awaitText polls until the text appears anywhere under the root, since the data
        // arrives asynchronously.
        Views.awaitText(root, "学员小林");
        Views.awaitText(root, "邀请好友得好课");
        Views.awaitText(root, "已领满减券2");
        Views.awaitText(root, "我分享的课程");
        assertEquals(3, ((TabLayout) root.findViewById(R.id.tab_layout)).getTabCount());

        // Changes the canned answer in place, so the next fetch of this endpoint returns 3 joined
        // activities.
        backend.entry("saas-user/endpoint/user-info/activity-info").getAsJsonObject("data")
                .addProperty("amountJoinActivity", 3);
        // Refreshing the existing fragment must update the same root, without building a new home.
        navigator.refreshActHome(home);
        Views.awaitText(root, "已参加3个活动");
    }

    /** The button signs in once; a home opened later reads the day's sign-in and offers none. */
    @Test
    public void signsInOnceADay() {
        CouponNavigator navigator = AppServices.getInstance().getCouponService();
        Fragment home = navigator.createActHomeFragment();
        Screens.show(home);
        Views.awaitText(home.getView(), "学员小林");
        Button button = home.getView().findViewById(R.id.btn_sign_in);
        assertTrue(button.isEnabled());
        button.performClick();
        // The button is disabled once the sign-in request has answered; its text is read only
        // after that.
        Views.await(() -> !button.isEnabled());
        assertEquals("\u5df2\u7b7e\u5230", button.getText().toString());

        // A second home built after signing in must start with the button already disabled, read
        // from the same backend.
        Fragment later = navigator.createActHomeFragment();
        Screens.show(later);
        Button again = later.getView().findViewById(R.id.btn_sign_in);
        Views.await(() -> !again.isEnabled());
        assertEquals("\u5df2\u7b7e\u5230", again.getText().toString());
    }
}
