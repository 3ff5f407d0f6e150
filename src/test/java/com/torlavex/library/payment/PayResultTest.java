/*
 * Launches the pay result for order A1001 and checks its message and button. It then follows the
 * button to the order list, whose first row must show that order.
 */
package com.torlavex.library.payment;

import static com.torlavex.library.payment.PayTestSupport.*;
import static host.Views.awaitStarted;
import static host.Views.caller;
import static host.Views.row;
import static host.Views.start;
import static host.Views.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torlavex.library.payment.activity.OrderListActivity;
import com.torlavex.library.payment.activity.PayResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The pay result, and the order list it leads to. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void theResultLeadsToTheOrderList() {
        Activity caller = caller();
        // An empty first argument and 100 go in with the order number; the screen must still show
        // the success message.
        PayResultActivity.launch(caller, "", 100, "A1001");
        PayResultActivity result = start(PayResultActivity.class, awaitStarted(caller, PayResultActivity.class));
        assertEquals("订单支付成功!", text(result, R.id.tv_message));
        assertEquals("订单列表", text(result, R.id.btn_back_details));

        // The button's label names the order list, which is the screen it starts.
        tap(result, R.id.btn_back_details);
        OrderListActivity orders = start(OrderListActivity.class, awaitStarted(result, OrderListActivity.class));
        View first = row(orders, R.id.rv_content, 0);
        assertEquals("订单号：A1001", ((TextView) first.findViewById(R.id.item_tv_order_number)).getText().toString());
        // A paid order in the list offers no pay-again button, so that button is GONE.
        assertEquals(View.GONE, first.findViewById(R.id.item_btn_again_pay).getVisibility());
    }
}
