/*
 * Runs the bank card screens against the local backend. It unbinds a card after its confirmation
 * dialog, adds one through AddBankActivity and hands the result back to the list, and checks the
 * refusal for an unknown card id at the repository level. Before each click that starts a refresh,
 * settle() lets the refresh layout finish its previous one.
 */
package com.torlavex.module.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.me.activity.AddBankActivity;
import com.torlavex.module.me.activity.BankListActivity;
import com.torlavex.module.me.data.MeRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import host.Views;

/** Bank cards: the list, unbinding after the confirmation, adding a card. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void unbindingAConfirmedCardReloadsTheList() {
        BankListActivity banks = Views.start(BankListActivity.class, null);
        View root = banks.getWindow().getDecorView();
        // The bank name's grandparent view is the row that holds the unbind button.
        View row = (View) Views.awaitText(root, "工商银行").getParent().getParent();
        settle();
        row.findViewById(R.id.item_tv_unbind).performClick();
        // The unbind happens only after the dialog's 确定 button is tapped.
        Views.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Views.await(() -> Views.find(root, "工商银行") == null);
        Views.awaitText(root, "招商银行");
    }

    @Test
    public void anAddedCardJoinsTheList() {
        BankListActivity banks = Views.start(BankListActivity.class, null);
        View root = banks.getWindow().getDecorView();
        Views.awaitText(root, "招商银行");
        RecyclerView list = root.findViewById(R.id.rv_content_list);
        // The card count before adding, so the check below can expect exactly one more.
        int cards = list.getAdapter().getItemCount();
        settle();
        root.findViewById(R.id.btn_add_bank).performClick();
        // The add button starts AddBankActivity for a result. That activity is built from the
        // recorded intent, and its result is passed back by hand.
        Intent intent = shadowOf(banks).getNextStartedActivityForResult().intent;
        AddBankActivity add = Views.start(AddBankActivity.class, intent);
        ((EditText) add.findViewById(R.id.et_bank_name)).setText("农业银行");
        ((EditText) add.findViewById(R.id.et_card_number)).setText("6228 **** **** 5566");
        ((EditText) add.findViewById(R.id.et_holder_name)).setText("李同学");
        add.findViewById(R.id.btn_submit).performClick();
        Views.await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Only the result code is passed to the list here. No data intent is sent.
        shadowOf(banks).receiveResult(intent, Activity.RESULT_OK, null);
        Views.await(() -> list.getAdapter().getItemCount() == cards + 1);
        // The new card is the last row, at index cards. Scrolling there lays it out so its text
        // can be found.
        list.scrollToPosition(cards);
        Views.awaitText(root, "农业银行");
    }

    /** A card the list does not hold (one unbound since) is refused. */
    @Test
    public void unbindingAnUnknownCardIsRefused() {
        // The repository call runs without any screen. Views.answer gives the server's response,
        // whose message is the refusal.
        assertEquals("银行卡不存在", Views.answer(new MeRepository().unbindBank("b-x9")).getMessage());
    }

    /** The refresh layout's end of a refresh can take up to a minute of its clock; a new refresh waits for it. */
    private static void settle() {
        // Idling the main looper for a minute runs every task posted within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }
}
