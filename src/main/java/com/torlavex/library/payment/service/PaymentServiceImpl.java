/*
 * Implements the app-wide purchase and exam services. Paid purchases open OrderPrepayActivity with
 * the order type. Free receiving creates an order directly and reports the outcome through
 * ReceiveCallback. The exam entry points branch on the paid status, read the item id from JSON,
 * and open the pay result screen with type 5.
 */
package com.torlavex.library.payment.service;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.payment.activity.OrderPrepayActivity;
import com.torlavex.library.payment.activity.PayResultActivity;
import com.torlavex.library.payment.data.PaymentRepository;
import com.torlavex.library.payment.data.entity.CreatedOrderBean;

import app.base.AppServices;
import app.base.common.service.callback.ReceiveCallback;
import app.base.common.service.pay.PurchaseService;
import app.base.service.ExamService;
import app.ui.util.GsonProvider;
import app.ui.util.ToastUtil;

/**
 * 课程、套餐的购买与免费领取，题库的支付（注册在 AppServices）。
 * 订单类型：1 课程，3 套餐，5 题库；订单状态 2030 为已支付
 */
public class PaymentServiceImpl implements PurchaseService, ExamService {
    /**
     * Compared as an int with CreatedOrderBean.orderState, and as the string "2030" with the
     * status string the exam page passes.
     */
    private static final int PAID = 2030;

    @Override
    public void receiveFree(Activity activity, String courseId, ReceiveCallback callback) {
        receive(1, courseId, callback);
    }

    @Override
    public void buy(Activity activity, String courseId) {
        OrderPrepayActivity.start(activity, courseId, 1);
    }

    @Override
    public void receiveFreeBundle(Activity activity, String bundleId, ReceiveCallback callback) {
        receive(3, bundleId, callback);
    }

    @Override
    public void buyBundle(Activity activity, String bundleId) {
        OrderPrepayActivity.start(activity, bundleId, 3);
    }

    /**
     * 免费领取：不抵扣地创建订单，服务端答复已支付才算领取成功
     */
    private void receive(int orderType, String id, ReceiveCallback callback) {
        new PaymentRepository().createOrder(orderType, id, "0", "0", null, null).subscribe(state -> {
            // The first state emitted is skipped, so the callback fires once, for the final state
            // only.
            if (state.getStatus() == UIState.LOADING) {
                return;
            }
            CreatedOrderBean order = state.getData();
            if (state.isSuccess() && order.getOrderState() == PAID) {
                callback.onSuccess();
            } else {
                // A successful reply whose order is not 2030 reports a fixed message, while a
                // failed request passes on the server's message.
                callback.onFailure(state.isSuccess() ? "领取失败" : state.getMessage());
            }
        });
    }

    /**
     * 题库页的支付状态：已支付（2030）打开题库，否则提示未支付
     */
    @Override
    public void payExamination(Activity activity, String status, String url) {
        // Calling equals on the constant's string also covers a null status, which falls through
        // to the unpaid toast.
        if (String.valueOf(PAID).equals(status)) {
            AppServices.getInstance().getCollegeService().openExamSubject(activity, url);
        } else {
            ToastUtil.show("题库尚未支付");
        }
    }

    /**
     * @param json 题库页传来的 {"id": 题库 id}
     */
    @Override
    public void startExamOrderPrepay(Activity activity, String json) {
        JsonObject subject = GsonProvider.getInstance().getGson().fromJson(json, JsonObject.class);
        // For example, {"id":"42"} opens the prepay screen for item 42 with order type 5.
        OrderPrepayActivity.start(activity, subject.get("id").getAsString(), 5);
    }

    @Override
    public void openExamPayResult(Activity activity, String url) {
        PayResultActivity.launch(activity, url, 5, null);
    }
}
