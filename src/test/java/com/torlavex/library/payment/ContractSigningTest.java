/*
 * Drives the contract-signing screens under Robolectric against a backend started once for the
 * class, checking what each screen shows and what the backend was last sent. The checkout path
 * needs two things before the purchase starts: a cached tenant config that turns contract signing
 * on, and a granted storage permission. It then walks checkout, signature, drawing pad and
 * confirmation, building each screen from the intent its starter fired. The re-sign path opens the
 * re-sign screen directly and goes through confirmation. Results of screens started for a result
 * are replayed into their starter by finishInto.
 */
package com.torlavex.library.payment;

import static com.torlavex.library.payment.PayTestSupport.*;
import static host.Views.await;
import static host.Views.awaitStarted;
import static host.Views.caller;
import static host.Views.start;
import static host.Views.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.king.signature.GridPaintActivity;
import android.widget.EditText;

import com.torlavex.library.payment.activity.ConfirmContractActivity;
import com.torlavex.library.payment.activity.OrderPrepayActivity;
import com.torlavex.library.payment.activity.ReSignActivity;
import com.torlavex.library.payment.activity.SignatureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.AppServices;
import backend.BackendServer;

/** Signing the content service contract: in the checkout when the tenant asks for it, and re-signing. */
@RunWith(RobolectricTestRunner.class)
public class ContractSigningTest {
    /**
     * Kept so the tests can read lastParams after a submit to check the values that were sent.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start();
    }

    /** Result of a screen started for a result, handed back to the screen that started it. */
    private static void finishInto(Activity caller, Intent started, Activity finished) {
        // Checking isFinishing first makes sure the screen really ended before its result code and
        // intent are replayed; receiveResult matches the started intent to the caller's pending
        // request.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void theCheckoutSignsTheContractThenPays() {
        // Written before buy so the checkout finds the config when it starts.
        cacheTenantConfig("{\"system_content_contract\":1}");
        // Granted before any screen in the flow can ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = caller();
        AppServices.getInstance().getPurchaseService().buy(caller, "c1");
        OrderPrepayActivity checkout = start(OrderPrepayActivity.class, awaitStarted(caller, OrderPrepayActivity.class));
        // An empty pay way means the checkout has not loaded yet, and the submit label would be
        // read too early.
        await(() -> !text(checkout, R.id.tv_curr_selected_pay_way).isEmpty());
        // With signing required, the submit leads to the next step rather than to payment.
        assertEquals("下一步", text(checkout, R.id.footer_btn_submit));
        tap(checkout, R.id.footer_btn_submit);
        SignatureActivity sign = start(SignatureActivity.class, awaitStarted(checkout, SignatureActivity.class));
        // The price shown on the signature screen is the 99.00 the checkout carries over.
        assertEquals("需支付：￥99.00", text(sign, R.id.footer_tv_price));

        tap(sign, R.id.tv_go_signature);
        Intent padIntent = awaitStarted(sign, GridPaintActivity.class);
        GridPaintActivity pad = start(GridPaintActivity.class, padIntent);
        ((android.view.ViewGroup) pad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The pad's result goes to the signature screen, which must hold a signature before its
        // submit is tried.
        finishInto(sign, padIntent, pad);

        ((EditText) sign.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) sign.findViewById(R.id.et_id_card)).setText("110101199001011234");
        // The name and id number must be entered first; the submit sends them to the backend and
        // then opens the confirmation.
        tap(sign, R.id.footer_btn_submit);
        Intent confirmIntent = awaitStarted(sign, ConfirmContractActivity.class);
        assertEquals("张三", backend.lastParams.get("name"));
        // More than 100 characters shows that drawn image data was sent, not an empty field.
        assertTrue(backend.lastParams.get("signature").length() > 100);

        ConfirmContractActivity confirm = start(ConfirmContractActivity.class, confirmIntent);
        // contractContent is static, so the text is read off the class after the confirmation has
        // been built from the entered name.
        assertTrue(ConfirmContractActivity.contractContent.contains("甲方（用户）：张三"));
        tap(confirm, R.id.footer_btn_submit);
        // Handing the confirmation's result to the signature screen is what moves the checkout on
        // to the order payment.
        finishInto(sign, confirmIntent, confirm);
        // signed: the order is paid next, and the billing stand-in answers unpaid
        awaitToast("支付未完成");
    }

    @Test
    public void reSigningSubmitsAfterTheContractIsConfirmed() {
        Activity caller = caller();
        // Starts the re-sign screen for id t1 with 7; the id is later expected back as the sent
        // "id".
        ReSignActivity.startResign(caller, "t1", 7);
        ReSignActivity resign = start(ReSignActivity.class, awaitStarted(caller, ReSignActivity.class));
        ((EditText) resign.findViewById(R.id.et_real_name)).setText("李四");
        tap(resign, R.id.footer_btn_submit);
        Intent confirmIntent = awaitStarted(resign, ConfirmContractActivity.class);
        ConfirmContractActivity confirm = start(ConfirmContractActivity.class, confirmIntent);
        tap(confirm, R.id.footer_btn_submit);
        finishInto(resign, confirmIntent, confirm);

        // Once the confirmation result arrives, the re-sign screen submits and finishes with
        // RESULT_OK, so lastParams is read only after that.
        await(resign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(resign).getResultCode());
        assertEquals("t1", backend.lastParams.get("id"));
        assertEquals("李四", backend.lastParams.get("name"));
    }
}
