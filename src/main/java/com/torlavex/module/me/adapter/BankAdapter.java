/*
 * Binds each BankBean to a row showing the bank name, card number and holder name.
 */
package com.torlavex.module.me.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.me.R;
import com.torlavex.module.me.data.entity.BankBean;

/**
 * 银行卡行；解绑按钮为子控件点击
 */
public class BankAdapter extends HLQuickAdapter<BankBean> {
    @Override
    public int onLoadLayout() {
        return R.layout.me_item_bank;
    }

    @Override
    public void convert(HLViewHolder holder, BankBean item, int position) {
        // addOnClickListener sends taps on the unbind text to the adapter's child-click listener
        // instead of the row click, so a screen can unbind one particular card.
        holder.setText(R.id.item_tv_bank_name, item.getBankName())
                .setText(R.id.item_tv_card_number, item.getCardNumber())
                .setText(R.id.item_tv_holder_name, item.getHolderName())
                .addOnClickListener(R.id.item_tv_unbind);
    }
}
