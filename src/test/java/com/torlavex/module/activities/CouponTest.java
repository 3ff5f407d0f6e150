/*
 * Covers the coupon tab of the activities home, the available-coupon list, coupon details and the
 * owned list. Receiving and using a coupon change backend data, so owned() rebuilds the owned list
 * screen each time to read the current ids instead of trusting the screen that made the change.
 * Details open with a coupon id and a type: 1 to receive and 2 to use. An unknown id must be
 * refused with a toast in both modes.
 */
package com.torlavex.module.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.activities.activity.AvailableCouponActivity;
import com.torlavex.module.activities.activity.CouponDetailsActivity;
import com.torlavex.module.activities.activity.CouponListActivity;
import com.torlavex.module.activities.fragment.CouponHomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.activities.item.CouponHeaderItem;
import app.activities.item.OwnedCouponItem;
import app.base.AdapterItem;
import app.base.AppServices;
import backend.BackendServer;
import host.Views;

/** The coupon tab of the activities home, the coupon lists and a coupon's details. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @BeforeClass
    public static void startBackend() {
        // The returned server is not kept because no test here edits backend data directly.
        BackendServer.start();
    }

    /** Owned, available and expired sections; an owned coupon opens its details for use (type 2). */
    @Test
    public void homeShowsTheThreeSections() {
        Fragment home = AppServices.getInstance().getCouponService().createActHomeFragment();
        Activity host = Screens.show(home);
        CouponHomeFragment page = Screens.page(home, CouponHomeFragment.class);
        HLAdapter adapter = CouponHomeFragment.getAdapter(page);
        // The adapter fills asynchronously; counting headers waits until all three sections are
        // there.
        Views.await(() -> headers(adapter.getData()).size() == 3);
        // The sections must come in order: type 1, then 0, then 3.
        assertEquals("[1, 0, 3]", headers(adapter.getData()).toString());

        // Item 1 follows the first header, so it is the first owned coupon; tapping its title must
        // open its details.
        Views.tap(page.getView(), ((OwnedCouponItem) adapter.getItem(1)).getCoupon().getTitle());
        // getNextStartedActivity removes the intent it returns, so it can be read only once.
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(CouponDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("type", 0));
    }

    /**
     * Collects header types in adapter order and skips every other item; an empty list gives an
     * empty result.
     */
    private static List<Integer> headers(List<AdapterItem> items) {
        List<Integer> types = new ArrayList<>();
        for (AdapterItem item : items) {
            if (item instanceof CouponHeaderItem) {
                types.add(((CouponHeaderItem) item).getType());
            }
        }
        return types;
    }

    /** A received coupon leaves the available list and is then among the owned ones. */
    @Test
    public void receivingMovesACouponToTheOwned() {
        Activity available = Robolectric.buildActivity(AvailableCouponActivity.class).setup().get();
        View root = available.getWindow().getDecorView();
        Views.awaitText(root, "全场折扣券");
        // Two getParent steps go from the title text to the row that holds the receive button, so
        // this depends on the item layout's nesting.
        View row = (View) Views.find(root, "全场折扣券").getParent().getParent();
        row.findViewById(R.id.item_btn_receive_now).performClick();
        // The row vanishes only after the receive request has answered.
        Views.await(() -> Views.find(root, "全场折扣券") == null);
        assertEquals(Activity.RESULT_OK, shadowOf(available).getResultCode());

        // c-a3 is expected to be the id behind the received discount coupon.
        assertTrue(owned().contains("c-a3"));
    }

    /** Using an owned coupon from its details finishes the details and takes it off the owned ones. */
    @Test
    public void usingACouponTakesItOffTheOwned() {
        Intent intent = new Intent().putExtra("id", "c-o5").putExtra("type", 2);
        Activity details = Robolectric.buildActivity(CouponDetailsActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        // The view action opens a dialog listing the courses the coupon applies to; it is
        // dismissed so the next tap reaches the details screen.
        Views.tap(root, "查看");
        Views.awaitText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "《Python 入门》《数据分析实战》");
        ShadowDialog.getLatestDialog().dismiss();

        Views.tap(root, "立即使用");
        // Using the coupon finishes the details with RESULT_OK, and only then is the owned list
        // read again.
        Views.await(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertFalse(owned().contains("c-o5"));
    }

    /** A coupon the data does not hold is neither received (type 1) nor used (type 2): refused as its details are, the details stay. */
    @Test
    public void anUnknownCouponIsRefused() {
        // Both modes must refuse the same way.
        for (int type : new int[]{1, 2}) {
            Intent intent = new Intent().putExtra("id", "c-x9").putExtra("type", type);
            Activity details = Robolectric.buildActivity(CouponDetailsActivity.class, intent).setup().get();
            // The first toast comes from loading the details, since the id is unknown.
            Views.await(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toast makes the next wait see the toast raised by the submit button,
            // not the one from loading.
            ShadowToast.reset();
            details.findViewById(R.id.btn_submit).performClick();
            Views.await(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
            // A refused submit must leave the details open.
            assertFalse(details.isFinishing());
        }
    }

    /** The ids of the owned coupons, as the owned coupon list shows them. */
    private static List<String> owned() {
        // Type 1 opens the owned coupons.
        Intent intent = new Intent().putExtra("type", 1);
        Activity list = Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();
        RecyclerView view = list.findViewById(R.id.rv_content);
        // Waits until the first item is an owned coupon, which means the list has loaded its data.
        Views.await(() -> ((HLAdapter) view.getAdapter()).getItem(0) instanceof OwnedCouponItem);
        List<String> ids = new ArrayList<>();
        for (AdapterItem item : ((HLAdapter) view.getAdapter()).getData()) {
            // Every item is cast, so any non-owned item in the list would throw here.
            ids.add(((OwnedCouponItem) item).getCoupon().getId());
        }
        return ids;
    }
}
