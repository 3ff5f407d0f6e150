/*
 * Drives the checkout screens end to end under Robolectric against a local BackendServer. A
 * purchase service opens OrderPrepayActivity, and the test waits for the screen's content to load.
 * It then acts through taps and typed input and checks prices, toasts, started activities and the
 * order list. Payment answers come from PayChannelHandler, set per test with answerPaid and reset
 * after each test. The ids c0, c1, c5, b1 and b2 refer to items the local server holds; their
 * prices and states are read off the assertions, such as 99.00 for c1 and 9.90 for c5.
 */
package com.torlavex.library.payment;

import static com.torlavex.library.payment.PayTestSupport.*;
import static host.Views.await;
import static host.Views.awaitStarted;
import static host.Views.caller;
import static host.Views.row;
import static host.Views.rows;
import static host.Views.start;
import static host.Views.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.library.payment.activity.OrderListActivity;
import com.torlavex.library.payment.activity.OrderPrepayActivity;
import com.torlavex.library.payment.activity.PayResultActivity;
import com.torlavex.library.payment.activity.SelectCouponActivity;
import com.torlavex.library.payment.data.PaymentRepository;
import com.torlavex.library.payment.view.SetDoubleValueLayout;
import com.torlavex.library.payment.view.SetNumberLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.base.AppServices;
import app.base.common.service.callback.ReceiveCallback;
import app.lib.pay.core.channel.PayChannelHandler;
import backend.BackendServer;
import host.Views;

/** Checkout as the course buy button opens it: coupon, deductions, order and payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start();
    }

    @After
    public void unpaidAgain() {
        // Tests that call answerPaid(true) depend on this reset. Without it, later tests would see
        // paid answers and open PayResultActivity.
        PayChannelHandler.answerPaid(false);
    }

    /** Checkout of a course, opened as CourseDetailsActivity's buy button does. */
    private static OrderPrepayActivity buy(String courseId) {
        Activity caller = caller();
        AppServices.getInstance().getPurchaseService().buy(caller, courseId);
        // The checkout is created from the intent the caller actually launched, as the system
        // would create it.
        OrderPrepayActivity checkout = start(OrderPrepayActivity.class, awaitStarted(caller, OrderPrepayActivity.class));
        // The title and the preselected pay way both load asynchronously. Waiting for both keeps
        // later taps from acting on a half-filled screen.
        await(() -> !text(checkout, R.id.tv_title).isEmpty() && !text(checkout, R.id.tv_curr_selected_pay_way).isEmpty());
        return checkout;
    }

    @Test
    public void aPickedCouponLowersThePriceAndTheOrder() {
        OrderPrepayActivity checkout = buy("c1");
        assertEquals("需支付：￥99.00", text(checkout, R.id.footer_tv_price));

        tap(checkout, R.id.tv_curr_selected_coupon);
        Intent pick = awaitStarted(checkout, SelectCouponActivity.class);
        SelectCouponActivity coupons = start(SelectCouponActivity.class, pick);
        // Three coupons are offered for c1. Rows 1 and 2 are both picked, and their deductions add
        // up to the 15.00 checked below, taking 99.00 down to 84.00.
        await(() -> rows(coupons, R.id.rv_content) == 3);
        row(coupons, R.id.rv_content, 1).findViewById(R.id.item_cb_content).performClick();
        row(coupons, R.id.rv_content, 2).findViewById(R.id.item_cb_content).performClick();
        tap(coupons, R.id.btn_confirm);
        // The coupon screen's result code and intent are handed to the checkout against the
        // original pick intent, the way onActivityResult would receive them.
        shadowOf(checkout).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());

        assertEquals("-￥15.00", text(checkout, R.id.tv_curr_selected_coupon));
        assertEquals("需支付：￥84.00", text(checkout, R.id.footer_tv_price));

        // the order keeps the coupons' deduction
        tap(checkout, R.id.footer_btn_submit);
        // Payment answers unpaid here, so the order is created but stays unpaid and still appears
        // in the order list.
        awaitToast("支付未完成");
        View order = lastOrder(start(OrderListActivity.class, new Intent(checkout, OrderListActivity.class)));
        assertEquals("支付金额：￥84.00", ((TextView) order.findViewById(R.id.item_tv_calculate_real_money)).getText().toString());
    }

    @Test
    public void onlyCouponsWhoseThresholdThePriceMeetsAreOffered() {
        OrderPrepayActivity checkout = buy("c5");
        tap(checkout, R.id.tv_curr_selected_coupon);
        SelectCouponActivity coupons = start(SelectCouponActivity.class, awaitStarted(checkout, SelectCouponActivity.class));
        // At c5's price of 9.90 no coupon threshold is met. The list stays empty and the title
        // shows the empty-list message.
        await(() -> "暂无可用的优惠券".equals(text(coupons, R.id.tv_title)));
        assertEquals(0, rows(coupons, R.id.rv_content));
    }

    @Test
    public void theBillingServiceAnswersUnpaidSoNoResultOpens() {
        OrderPrepayActivity checkout = buy("c1");
        tap(checkout, R.id.footer_btn_submit);
        awaitToast("支付未完成");
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void aPaidAnswerOpensThePayResult() {
        PayChannelHandler.answerPaid(true);
        OrderPrepayActivity checkout = buy("c1");
        tap(checkout, R.id.footer_btn_submit);
        Intent result = awaitStarted(checkout, PayResultActivity.class);
        // The result screen gets the course id. The server saw ali_app as channel_code, the pay
        // way the checkout had preselected, since the test never changes it.
        assertEquals("c1", result.getStringExtra("extra_id"));
        assertEquals("ali_app", backend.lastParams.get("channel_code"));
    }

    @Test
    public void anOrderAlreadyPaidGoesToTheResultWithoutPaying() {
        // c0 is an order the server already holds as paid, so submitting it leads straight to the
        // result screen.
        OrderPrepayActivity checkout = buy("c0");
        tap(checkout, R.id.footer_btn_submit);
        // the billing stand-in answers unpaid: only the order state can have opened the result
        awaitStarted(checkout, PayResultActivity.class);
    }

    @Test
    public void deductionsStayWithinWalletMaximumAndTotal() {
        // The rate is cached before buy, so the checkout reads it as it opens.
        cacheTenantConfig("{\"integralExchangeRate\":1}");
        // 9.90 to pay; the wallet has 500 points and 20.50 commission; 1 point is worth 1 yuan
        OrderPrepayActivity checkout = buy("c5");
        SetNumberLayout score = checkout.findViewById(R.id.view_score_deduction_set_number);
        SetDoubleValueLayout commission = checkout.findViewById(R.id.view_charges_deduction_set_number);

        // The three entries hit the rules in turn. 600 is more than the wallet's 500 points; 10 is
        // within the wallet but over the limit for this course; 5 is accepted.
        typeDone(score, R.id.view_et_number, "600");
        awaitToast("输入积分不能大于账户余额");
        typeDone(score, R.id.view_et_number, "10");
        awaitToast("输入积分超过限额");
        typeDone(score, R.id.view_et_number, "5");
        assertEquals(5, score.getCurrentNumber());

        // After 5 points, 4.90 remains to pay. 30 is more than the 20.50 balance, 15 is more than
        // the 9.90 total, and 5 would take the amount below zero. Each refusal leaves the
        // commission at 0.
        typeDone(commission, R.id.view_et_number, "30");
        awaitToast("输入佣金不能大于账户余额");
        typeDone(commission, R.id.view_et_number, "15");
        awaitToast("输入佣金不能大于总价");
        typeDone(commission, R.id.view_et_number, "5");
        awaitToast("支付金额不能小于0");
        assertEquals(0, commission.getCurrentNumber(), 0);

        // Each tap on plus adds 1.00. The fifth would need 5.00 against the 4.90 left, so it is
        // refused. The commission stops at 4, leaving 9.90 − 5 − 4 = 0.90 to pay.
        for (int i = 0; i < 5; i++) {
            commission.findViewById(R.id.view_btn_plus).performClick();
        }
        awaitToast("支付金额不能小于0");
        assertEquals(4, commission.getCurrentNumber(), 0);
        assertEquals("需支付：￥0.90", text(checkout, R.id.footer_tv_price));
    }

    /** A lone decimal point typed as the commission is not a number: the amount stays as it was. */
    @Test
    public void aLoneDecimalPointKeepsTheCommission() {
        OrderPrepayActivity checkout = buy("c5");
        SetDoubleValueLayout commission = checkout.findViewById(R.id.view_charges_deduction_set_number);
        // The test reads the starting amount instead of assuming it, so the check holds whatever
        // default the checkout starts with.
        double before = commission.getCurrentNumber();
        typeDone(commission, R.id.view_et_number, ".");
        assertEquals(before, commission.getCurrentNumber(), 0);
    }

    @Test
    public void aFreeClaimSucceedsOnlyWhenTheOrderIsPaid() {
        List<String> answers = new ArrayList<>();
        ReceiveCallback callback = new ReceiveCallback() {
            @Override
            public void onSuccess() {
                answers.add("ok");
            }

            @Override
            public void onFailure(String message) {
                answers.add(message);
            }
        };
        // c0 is claimed first and answers ok. c1, an unpaid order, answers with the failure
        // message. Waiting on the count between the two calls keeps the answers in call order.
        AppServices.getInstance().getPurchaseService().receiveFree(caller(), "c0", callback);
        await(() -> answers.size() == 1);
        AppServices.getInstance().getPurchaseService().receiveFree(caller(), "c1", callback);
        await(() -> answers.size() == 2);
        assertEquals("[ok, 领取失败]", answers.toString());
    }

    /** The order of a bundle is a bundle order: paying it again from the order list opens the bundle's checkout. */
    @Test
    public void aBundleOrderIsPaidAgainAsABundle() {
        OrderListActivity orders = orderBundle("b2", "考证冲刺套餐");
        // The retry button of the newest order starts a checkout whose intent carries the bundle
        // id and the bundle type value 3.
        lastOrder(orders).findViewById(R.id.item_btn_again_pay).performClick();
        Intent again = awaitStarted(orders, OrderPrepayActivity.class);
        assertEquals("b2", again.getStringExtra("extra_id"));
        assertEquals(3, again.getIntExtra("extra_type", 0));
    }

    /** Orders the bundle at its checkout as its buy button opens it (unpaid), then opens the order list. */
    private static OrderListActivity orderBundle(String id, String title) {
        Activity caller = caller();
        AppServices.getInstance().getPurchaseService().buyBundle(caller, id);
        OrderPrepayActivity checkout = start(OrderPrepayActivity.class, awaitStarted(caller, OrderPrepayActivity.class));
        // The test waits for this bundle's own title, not just any title, so it only submits once
        // the right bundle has loaded.
        await(() -> title.equals(text(checkout, R.id.tv_title)) && !text(checkout, R.id.tv_curr_selected_pay_way).isEmpty());
        tap(checkout, R.id.footer_btn_submit);
        // Payment answers unpaid, so the bundle order stays unpaid in the list for the caller to
        // inspect.
        awaitToast("支付未完成");
        return start(OrderListActivity.class, new Intent(caller, OrderListActivity.class));
    }

    /** The new order, the last row of the order list. */
    private static View lastOrder(OrderListActivity orders) {
        await(() -> rows(orders, R.id.rv_content) > 1);
        int last = rows(orders, R.id.rv_content) - 1;
        ((RecyclerView) orders.findViewById(R.id.rv_content)).scrollToPosition(last);
        return row(orders, R.id.rv_content, last);
    }

    /** The order keeps the checkout's deductions: b1's 299.00 less 100 points (10 a yuan) and 10.00 commission. */
    @Test
    public void theOrderKeepsItsDeductions() throws IOException {
        // A session is seeded on the application before the bundle is ordered, so the checkout
        // opens with it already in place.
        Views.seedSession(RuntimeEnvironment.getApplication());
        View order = lastOrder(orderBundle("b1", "全栈开发套餐"));
        assertEquals("-￥10.00", ((TextView) order.findViewById(R.id.item_tv_calculate_score)).getText().toString());
        assertEquals("-￥10.00", ((TextView) order.findViewById(R.id.item_tv_calculate_charges)).getText().toString());
        assertEquals("支付金额：￥279.00", ((TextView) order.findViewById(R.id.item_tv_calculate_real_money)).getText().toString());
    }

    /** Cancelling an order the data does not hold (one cancelled since) is refused. */
    @Test
    public void cancellingAnUnknownOrderIsRefused() {
        // N-x9 names an order the server does not hold. The repository's answer carries the
        // server's refusal message.
        assertEquals("订单不存在", Views.answer(new PaymentRepository().cancelOrder("N-x9")).getMessage());
    }

    @Test
    public void theQuestionBankPageOpensTheCheckoutOfTheBank() {
        Activity examPage = caller();
        // The exam service gets the bank as a JSON string holding only its id. The checkout title
        // is not in that string, so it must be loaded by that id.
        AppServices.getInstance().getExamService().startExamOrderPrepay(examPage, "{\"id\":\"e1\"}");
        OrderPrepayActivity checkout = start(OrderPrepayActivity.class, awaitStarted(examPage, OrderPrepayActivity.class));
        await(() -> !text(checkout, R.id.tv_title).isEmpty());
        // The hint label follows the order type, so it confirms a question bank checkout rather
        // than a course checkout.
        assertEquals("已选题库：", text(checkout, R.id.tv_hint_order_type));
        assertEquals("Java 认证题库", text(checkout, R.id.tv_title));
    }
}
