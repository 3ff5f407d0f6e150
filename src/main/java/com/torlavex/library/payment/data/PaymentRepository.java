/*
 * Maps each payment action to a server path and a Gson TypeToken, then hands the call to the
 * inherited get or post helper, which returns an Observable of UIState. Order calls choose their
 * path from the order type, so prepay and create must be given the same type code. The view models
 * in this package subscribe to these observables and push each state into their LiveData.
 * Arguments go to params as alternating key and value pairs.
 */
package com.torlavex.library.payment.data;

import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.payment.data.entity.CreatedOrderBean;
import com.torlavex.library.payment.data.entity.OfflineTargetBean;
import com.torlavex.library.payment.data.entity.OrderBean;
import com.torlavex.library.payment.data.entity.PrepayOrderBean;

import app.base.network.JsonRepository;
import app.content.remote.ApiPaths;

import io.reactivex.Observable;

import java.util.List;

/**
 * 支付库的请求：预付款、下单、支付通道、支付参数、优惠券、合同签署、线下支付对象、订单。
 * 每个请求先发出加载状态，失败变为失败状态，在主线程交付
 */
public class PaymentRepository extends JsonRepository {
    // 题库订单（5）的路径 ApiPaths 中没有，按同类路径命名
    private static final String EXAM_PREPAY = "payment/api/order/exam/prepay";
    private static final String EXAM_CREATE = "payment/api/exam/order/create";
    private static final String PAY_CHANNELS = "payment/api/pay/channel-list";
    private static final String ORDER_PAY = "payment/api/order/pay";
    private static final String ORDER_PAGER = "payment/api/order/pager";
    private static final String ORDER_CANCEL = "payment/api/order/cancel";
    /**
     * This path sits under the activity service prefix, unlike the payment paths around it.
     */
    private static final String USABLE_COUPONS = "saas-activity/endpoint/coupon-info/usable";
    private static final String CONTRACT_CONTENT = "payment/api/contract/content";
    private static final String CONTRACT_PREVIEW = "payment/api/contract/preview";
    /**
     * Public because callers pass this constant, or CONTRACT_RESIGN, as the path argument of sign.
     */
    public static final String CONTRACT_SIGN = "payment/api/contract/sign";
    public static final String CONTRACT_RESIGN = "payment/api/contract/re-sign";
    private static final String OFFLINE_CONTENT_PAGER = "payment/api/offline/content-pager";

    /**
     * @param orderType 1 课程，3 套餐，5 题库，其他为团购
     */
    public Observable<UIState<PrepayOrderBean>> getPrepayOrder(int orderType, String tradeNo) {
        // Type 1 selects the course path, 3 the package path and 5 the local exam path. Any other
        // value, for example 2, falls through to the group-buy path, so an unknown type is never
        // rejected here.
        String path = orderType == 1 ? ApiPaths.coursePrepayOrder : orderType == 3 ? ApiPaths.packagePrepayOrder
                : orderType == 5 ? EXAM_PREPAY : ApiPaths.groupPrepayOrder;
        return get(path, params("id", tradeNo), new TypeToken<PrepayOrderBean>() {
        });
    }

    public Observable<UIState<CreatedOrderBean>> createOrder(int orderType, String tradeNo, String score, String commission,
                                                             String channelCode, String couponId) {
        // Uses the same branches as getPrepayOrder, with EXAM_CREATE for type 5, so a type that
        // loaded one kind of prepay info creates the same kind of order.
        String path = orderType == 1 ? ApiPaths.courseCreateOrder : orderType == 3 ? ApiPaths.packageOrderCreate
                : orderType == 5 ? EXAM_CREATE : ApiPaths.groupOrderCreate;
        // Score and commission travel as strings. Free receiving in PaymentServiceImpl sends "0"
        // for both and null for the channel and the coupon.
        return post(path, params("id", tradeNo, "score", score, "commission", commission,
                "channel_code", channelCode, "coupon_id", couponId), new TypeToken<CreatedOrderBean>() {
        });
    }

    public Observable<UIState<List<PrepayOrderBean.PayChannel>>> getPayChannels() {
        return get(PAY_CHANNELS, params(), new TypeToken<List<PrepayOrderBean.PayChannel>>() {
        });
    }

    /**
     * 订单在该通道的支付参数，交给支付 SDK
     */
    public Observable<UIState<String>> getPayInfo(String orderId, String channelCode) {
        // The data is the raw pay-parameter string. PaymentViewModel passes it unchanged to the
        // pay channel handler.
        return post(ORDER_PAY, params("order_id", orderId, "channel_code", channelCode), new TypeToken<String>() {
        });
    }

    public Observable<UIState<PageBean<OrderBean>>> getOrders(int page) {
        // The page size is fixed at 15. The page number is tracked by OrderListViewModel, which
        // advances it only after a successful load.
        return get(ORDER_PAGER, params("current", page, "size", 15), new TypeToken<PageBean<OrderBean>>() {
        });
    }

    public Observable<UIState<Object>> cancelOrder(String orderNo) {
        return post(ORDER_CANCEL, params("order_no", orderNo), new TypeToken<Object>() {
        });
    }

    /**
     * @param contentType 1 课程，2 套餐，3 题库
     */
    public Observable<UIState<List<CouponBean>>> getUsableCoupons(String contentId, int contentType) {
        // These content type codes (2 for a package) differ from the order type codes used above
        // (3 for a package), so callers must not pass an order type here.
        return get(USABLE_COUPONS, params("content_id", contentId, "content_type", contentType), new TypeToken<List<CouponBean>>() {
        });
    }

    /**
     * 内容服务合同（HTML）
     */
    public Observable<UIState<String>> getContract(String id) {
        return get(CONTRACT_CONTENT, params("id", id), new TypeToken<String>() {
        });
    }

    /**
     * 填入姓名与签名后的合同（HTML），供确认
     */
    public Observable<UIState<String>> previewContract(String orderId, String id, String signature, String name) {
        // SignatureViewModel fills only one of orderId and id. A first signing sends the order id,
        // and the re-sign flow sends the contract id; the other is null.
        return post(CONTRACT_PREVIEW, params("order_id", orderId, "id", id, "signature", signature, "name", name), new TypeToken<String>() {
        });
    }

    /**
     * @param path CONTRACT_SIGN 首次签署，CONTRACT_RESIGN 重新签署
     */
    public Observable<UIState<Object>> sign(String path, String orderId, String id, String name, String idCard, String signature) {
        // The request is posted to whatever path is given. SignatureViewModel only ever passes
        // CONTRACT_SIGN or CONTRACT_RESIGN.
        return post(path, params("order_id", orderId, "id", id, "name", name, "id_card", idCard, "signature", signature),
                new TypeToken<Object>() {
                });
    }

    public Observable<UIState<PageBean<OfflineTargetBean>>> getOfflineTargets(int page, String keyword) {
        // Uses the same fixed page size of 15 as getOrders. The keyword is passed through
        // unchanged.
        return get(OFFLINE_CONTENT_PAGER, params("current", page, "size", 15, "keyword", keyword),
                new TypeToken<PageBean<OfflineTargetBean>>() {
                });
    }
}
