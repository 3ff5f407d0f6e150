/*
 * Lists payment channels as radio rows with one selected row, tracked by position and starting at
 * the first. Radio clicks go to the adapter's child click listener with the row position in the
 * tag, and the caller sets the new selection.
 */
package com.torlavex.library.payment.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.library.payment.R;
import com.torlavex.library.payment.data.entity.PrepayOrderBean;

public class PayChannelAdapter extends HLQuickAdapter<PrepayOrderBean.PayChannel> {

    private int selectedPosition = 0;

    @Override
    public int onLoadLayout() {
        return R.layout.pay_item_pay_way;
    }

    @Override
    public void convert(HLViewHolder holder, PrepayOrderBean.PayChannel item, int position) {
        // The icon is Alipay's when the method code contains "ali" and WeChat Pay's otherwise, so
        // any other channel also shows the WeChat icon.
        holder.addOnClickListener(R.id.ada_rb_choose_pay_way)
            .setText(R.id.ada_tv_pay_way, item.getMethodName())
            .setTag(R.id.ada_rb_choose_pay_way, position)
            .setChecked(R.id.ada_rb_choose_pay_way, selectedPosition == position)
            .setImageResource(R.id.ada_img_pay_way, item.getMethodCode().contains("ali") ? R.drawable.pay_ic_alipay : R.drawable.pay_ic_wechat_pay);
    }

    public PrepayOrderBean.PayChannel getSelectedChannel() {
        return getItem(selectedPosition);
    }

    /**
     * Only stores the position; rows show the new checked state once they are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
