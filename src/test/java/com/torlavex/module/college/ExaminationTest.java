/*
 * Drives the exam web screen end to end under Robolectric, with a local backend started once for
 * the class. Each test seeds the app's shared preferences, launches ExaminationActivity through
 * startSubjectDetails from a bare host activity, and takes the page URL, the JavaScript interface
 * named "android" and the WebViewClient from the WebView's shadow. Bridge calls and link handling
 * are judged by the intents they start. The started helper takes each intent from the activity
 * first and from the application second.
 */
package com.torlavex.module.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.torlavex.library.payment.activity.OrderPrepayActivity;
import com.torlavex.module.college.activity.ExaminationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bridge.WebBridge;
import backend.BackendServer;
import host.Views;

@RunWith(RobolectricTestRunner.class)
public class ExaminationTest {
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void loadsTheSubjectPageAndTheBridgeCallsReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The entity_cache entries are JSON. webSite is the base of every page URL checked below,
        // contract_phone is the number the dial dialog must call, and the user's name must come
        // back from getUserInfo.
        app.getSharedPreferences("entity_cache", Context.MODE_PRIVATE).edit()
                .putString("TenantInfoBean", "{\"webSite\":\"https://h5.example\"}")
                .putString("TenantConfigBean", "{\"contract_phone\":\"400-000-0000\"}")
                .putString("UserBean", "{\"name\":\"小林\"}").commit();
        // The token is kept in a separate sp_util file, and getToken must return it unchanged.
        app.getSharedPreferences("sp_util", Context.MODE_PRIVATE).edit().putString("token", "tk-1").commit();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExaminationActivity.startSubjectDetails(host, "e1");
        ExaminationActivity exam = Views.next(host, ExaminationActivity.class);
        WebView web = exam.findViewById(R.id.container_web_view);
        String subject = "https://h5.example/h5/pages/exam/details/subject?subjectId=e1";
        assertEquals(subject, shadowOf(web).getLastLoadedUrl());

        // The bridge is the object the activity registered under the script name "android", so
        // calling its methods here does what a call from the page's script would do.
        WebBridge bridge = (WebBridge) shadowOf(web).getJavascriptInterface("android");
        assertEquals("tk-1", bridge.getToken());
        assertTrue(bridge.getUserInfo().contains("小林"));

        // goNativePage passes the URL on, unchanged, in the params extra of the screen it starts.
        bridge.goNativePage("https://h5.example/h5/pages/exam/record");
        assertEquals("https://h5.example/h5/pages/exam/record", started(exam).getStringExtra("params"));
        // Status 2030 reopens the subject page for the same id, so the started intent carries the
        // subject URL. Status 0 starts nothing and only shows the not-paid toast.
        bridge.paymentExamination("2030", "e1");
        assertEquals(subject, started(exam).getStringExtra("params"));
        bridge.paymentExamination("0", "e1");
        assertEquals("题库尚未支付", ShadowToast.getTextOfLatestToast());
        // An order JSON holding the exam id opens OrderPrepayActivity with extra_type 5.
        bridge.startExamOrderPrepayActivity("{\"id\":\"e1\"}");
        Intent order = started(exam);
        assertEquals(OrderPrepayActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(5, order.getIntExtra("extra_type", 0));

        // openDialPlane only asks first. Just the positive button starts ACTION_DIAL, with tel:
        // followed by contract_phone.
        bridge.openDialPlane();
        AlertDialog dial = (AlertDialog) ShadowDialog.getLatestDialog();
        Views.click(dial.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent call = started(exam);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    /** A link of the subject page stays in the page on the tenant's site; one to another site opens outside it. */
    @Test
    public void aLinkToAnotherSiteOpensOutsideTheExamPage() {
        // Only webSite is seeded, because both the page URL and the same-site link case depend on
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("entity_cache", Context.MODE_PRIVATE).edit()
                .putString("TenantInfoBean", "{\"webSite\":\"https://h5.example\"}").commit();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExaminationActivity.startSubjectDetails(host, "e1");
        ExaminationActivity exam = Views.next(host, ExaminationActivity.class);
        WebView web = exam.findViewById(R.id.container_web_view);
        // The client is read from the shadow so its link decision can be called directly, as the
        // WebView would call it for a tapped link.
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A URL on the tenant's own host is loaded in the same WebView and so becomes the last
        // loaded URL.
        client.shouldOverrideUrlLoading(web, "https://h5.example/h5/pages/exam/record");
        assertEquals("https://h5.example/h5/pages/exam/record", shadowOf(web).getLastLoadedUrl());

        // A different host leaves the WebView on the record page and starts an ACTION_VIEW intent
        // for the link instead.
        client.shouldOverrideUrlLoading(web, "https://www.example.com/about");
        assertEquals("https://h5.example/h5/pages/exam/record", shadowOf(web).getLastLoadedUrl());
        Intent browser = started(exam);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/about", browser.getDataString());
    }

    /**
     * Returns the next intent the activity started or, when it started none, the next one recorded
     * on the application's shadow, which is where starts made through the application context
     * land. Each call consumes the intent it returns, so successive calls see successive starts.
     */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
