/*
 * Binds one order row: cover image, order number, status text, title, order price, and the
 * commission and score deductions, then the payment area. The payment area depends on the order
 * status. An order awaiting payment shows the amount due with pay and cancel buttons; any other
 * order shows the amount actually paid and hides both buttons.
 */
package com.torlavex.library.payment.adapter;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.library.payment.R;
import com.torlavex.library.payment.data.entity.OrderBean;

public class OrderAdapter extends HLQuickAdapter<OrderBean> {

    /**
     * Status 1010 shows getPayNeed under "支付金额" with both buttons visible; every other status
     * shows getUserPayment under "实际支付" with both hidden. The click listeners are registered in
     * both cases.
     */
    private void bindPayButtons(HLViewHolder holder, OrderBean.OrderInfo info, int position) {
        // 字段值为1010表示待付款状态
        final int STATUS_ORDER_TYPE_WAIT_PAY = 1010;
        if (info.getStatus() == STATUS_ORDER_TYPE_WAIT_PAY) {
            // 马上支付文字
            holder.setText(R.id.item_tv_calculate_real_money, String.format("支付金额：￥%.2f", info.getPayNeed()))
                .setText(R.id.item_btn_again_pay, "立即支付")
                .setVisibility(R.id.item_btn_again_pay, View.VISIBLE)
                .setVisibility(R.id.item_btn_cancel, View.VISIBLE);

        } else {
            holder.setText(R.id.item_tv_calculate_real_money, String.format("实际支付：￥%.2f", info.getUserPayment()))
                .setVisibility(R.id.item_btn_again_pay, View.GONE)
                .setVisibility(R.id.item_btn_cancel, View.GONE);
        }

        holder.addOnClickListener(R.id.item_btn_again_pay)
            .addOnClickListener(R.id.item_btn_cancel);
    }

    @Override
    public int onLoadLayout() {
        return R.layout.pay_item_order_list;
    }

    @Override
    public void convert(HLViewHolder holder, OrderBean orderBean, int i) {
        OrderBean.OrderInfo info = orderBean.getOrderInfo();
        ((HttpImageView) holder.getView(R.id.item_img_goods_cover))
            .loadImage(info.getPoster());

        // Prices use two decimals, so 12.5 renders as "￥12.50"; deductions are formatted through
        // the pay_format_negative_price string resource.
        holder.setText(R.id.item_tv_order_number, String.format("订单号：%s", info.getOrderNo()))
            .setText(R.id.item_tv_order_state, info.getOrderStatusText())
            .setText(R.id.item_tv_goods_title, info.getTitle())
            .setText(R.id.item_tv_goods_price, String.format("订单价格：￥%.2f", info.getOrderMoney()))
            .setText(R.id.item_text_calculate_commission, "佣金抵扣：")
            .setText(R.id.item_text_calculate_score, "积分抵扣：")

            .setText(R.id.item_tv_calculate_charges, String.format(holder.getContext().getString(R.string.pay_format_negative_price), info.getDeductCommission()))
            .setText(R.id.item_tv_calculate_score, String.format(holder.getContext().getString(R.string.pay_format_negative_price), info.getDeductScore()));


        bindPayButtons(holder, info, i);
    }
}
