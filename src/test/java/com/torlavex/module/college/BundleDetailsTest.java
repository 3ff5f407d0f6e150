/*
 * Robolectric tests drive BundleDetailsActivity against a backend started once for the class,
 * seeding a session and launching the page for a given bundle id before each check. The first test
 * waits for the page's texts, clicks a label that reveals more, and checks that the buy button
 * starts OrderPrepayActivity with the bundle id and type 3 as extras. It then checks that
 * confirming the dialog starts a tel: intent. The second test claims a free bundle, waits for the
 * toast and the hidden footer, and checks that the reload leaves one web view.
 */
package com.torlavex.module.college;

import static host.Views.caller;
import static host.Views.await;
import static host.Views.awaitText;
import static host.Views.find;
import static host.Views.next;
import static host.Views.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.torlavex.library.payment.activity.OrderPrepayActivity;
import com.torlavex.module.college.activity.BundleDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Views;

@RunWith(RobolectricTestRunner.class)
public class BundleDetailsTest {
    /**
     * Runs once before any test, so both tests share one backend.
     */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    private static BundleDetailsActivity open(String bundleId) throws Exception {
        // Seeds a session into the application before the launch, so the page starts with it.
        Views.seedSession(RuntimeEnvironment.getApplication());
        BundleDetailsActivity.launch(caller(), bundleId);
        return next(null, BundleDetailsActivity.class);
    }

    @Test
    public void showsTheBundleAndItsContentsBuysAndDials() throws Exception {
        BundleDetailsActivity page = open("b1");
        awaitText(page, "全栈开发套餐");
        View root = page.getWindow().getDecorView();
        assertNotNull(find(root, "640人在学"));
        assertNotNull(find(root, "前后端一站学完"));
        click(find(root, "包含内容"));
        awaitText(page, "Java 认证题库");

        click(find(root, "立即购买"));
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later call for
        // the dial intent does not return this checkout intent again.
        Intent checkout = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderPrepayActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("b1", checkout.getStringExtra("extra_id"));
        // The default of 0 makes the check fail if the type extra is absent.
        assertEquals(3, checkout.getIntExtra("extra_type", 0));

        click(find(root, "客服"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work queued by the positive button before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:400-000-0000", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFreeBundleIsClaimedAndOpensOnItsContents() throws Exception {
        BundleDetailsActivity page = open("b9");
        click(awaitText(page, "免费领取"));
        // Both conditions are polled together because the toast and the hidden footer can appear
        // at different moments.
        await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())
                && page.findViewById(R.id.container_footer).getVisibility() == View.GONE);
        awaitText(page, "新手入门课");
        // the reloaded details replace the description's WebView instead of adding a second one
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.container_web_view)).getChildCount());
    }
}
