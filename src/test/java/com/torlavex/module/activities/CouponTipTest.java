/*
 * Checks the home-page coupon calls, issued on a plain fragment attached to a host. Both requests
 * answer through onCouponShow with a body, which is then turned into the bottom tip fragment and
 * the popup dialog. Receiving the popup's coupon closes the dialog, and a later detail request
 * must answer once with an empty body, so nothing more is offered.
 */
package com.torlavex.module.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlavex.module.activities.activity.CouponDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.base.AppServices;
import app.lib.common.service.callback.CouponListener;
import app.platform.common.service.navigator.CouponNavigator;
import backend.BackendServer;
import host.Views;

/**
 * The coupon calls of the college home page, made as it makes them on a fragment of this test: the
 * summary coupon (0) becomes the bottom tip, the detail coupon (1) the popup.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTipTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void tipAndPopupShowTheirCouponsAndAReceivedOneIsOfferedNoMore() {
        Fragment homePage = new Fragment();
        FragmentActivity host = Screens.show(homePage);
        CouponNavigator coupons = AppServices.getInstance().getCouponService();
        List<String> tip = new ArrayList<>();
        List<String> popup = new ArrayList<>();
        // Code 0 asks for the summary and code 1 for the detail; each listener fills its own list.
        coupons.requestSummaryInFragment(homePage, 0, listener(tip));
        coupons.requestDetailInFragment(homePage, 1, listener(popup));
        // Both answers arrive asynchronously, so the bodies are used only after both lists hold
        // one.
        Views.await(() -> !tip.isEmpty() && !popup.isEmpty());

        Fragment bottom = coupons.createCouponTipsFragment(tip.get(0));
        // commitNow attaches the tip at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bottom).commitNow();
        Views.awaitText(bottom.getView(), "首页专享券");
        Views.tap(bottom.getView(), "查看");
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(CouponDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The tip's view action must open the details of coupon c-t1.
        assertEquals("c-t1", details.getStringExtra("id"));

        coupons.showCouponDialog(homePage.getChildFragmentManager(), popup.get(0));
        // The dialog is added to the home page's child fragment manager, so it is found there once
        // it appears.
        Views.await(() -> !homePage.getChildFragmentManager().getFragments().isEmpty());
        DialogFragment dialog = (DialogFragment) homePage.getChildFragmentManager().getFragments().get(0);
        Views.awaitText(dialog.getDialog().getWindow().getDecorView(), "注册礼包券");
        Views.tap(dialog.getDialog().getWindow().getDecorView(), "立即领取");
        // Receiving removes the dialog from that manager.
        Views.await(() -> homePage.getChildFragmentManager().getFragments().isEmpty());

        List<String> again = new ArrayList<>();
        coupons.requestDetailInFragment(homePage, 1, listener(again));
        // only the new request's answer, not the one the state already held
        Views.await(() -> !again.isEmpty());
        // A single answer shows that only the new request was answered.
        assertEquals(1, again.size());
        // An empty body means there is no coupon left to offer.
        assertTrue(again.get(0).isEmpty());
    }

    /**
     * Records each shown body in order; any hide callback throws an AssertionError, because these
     * tests never expect a hide.
     */
    private static CouponListener listener(List<String> bodies) {
        return new CouponListener() {
            @Override
            public void onCouponShow(String body) {
                bodies.add(body);
            }

            @Override
            public void onCouponHide(String body) {
                throw new AssertionError(body);
            }
        };
    }
}
