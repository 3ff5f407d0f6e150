/*
 * Binds each offline payment target to one list row. onLoadLayout supplies the row layout, and
 * convert fills in the item's title and its price, formatted with the pay_format_positive_price
 * string pattern.
 */
package com.torlavex.library.payment.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.library.payment.R;
import com.torlavex.library.payment.data.entity.OfflineTargetBean;

public class OffLinePaymentContentAdapter extends HLQuickAdapter<OfflineTargetBean> {

    @Override
    public int onLoadLayout() {
        return R.layout.pay_item_offline_payment_content;
    }

    @Override
    public void convert(HLViewHolder holder, OfflineTargetBean item, int position) {
        // The price is a double passed to String.format, so the resource pattern's placeholder
        // must accept a floating value.
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_price, String.format(holder.getContext().getString(R.string.pay_format_positive_price), item.getPrice()));
    }
}
