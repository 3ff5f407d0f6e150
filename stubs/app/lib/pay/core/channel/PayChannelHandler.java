/*
 * Stand-in for the pay core's channel handler (app.lib.pay.core: the project's wrapper over the
 * Alipay and WeChat Pay SDKs, none of which is here). A billing service: it keeps the channel and
 * the order of the payment under way and pays nothing. Every payment answers unpaid, unless a
 * test's own call to answerPaid(true) says otherwise.
 */
package app.lib.pay.core.channel;

public class PayChannelHandler {
    private static boolean paidAnswer;

    private String channelCode;
    private String orderId;
    private String tradeNo;
    private int orderType;

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setOrderInfo(String orderId, String tradeNo, int orderType) {
        this.orderId = orderId;
        this.tradeNo = tradeNo;
        this.orderType = orderType;
    }

    /** Hands the order's pay parameters to the channel's pay SDK; true when it answers paid. */
    public boolean pay(String payInfo) {
        return paidAnswer;
    }

    /** For tests only: the answer of the payments that follow. */
    public static void answerPaid(boolean paid) {
        paidAnswer = paid;
    }
}
