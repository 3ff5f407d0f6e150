/*
 * Binds each commission record to a row showing its title, its time and the amount to two
 * decimals.
 */
package com.torlavex.module.me.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.me.R;
import com.torlavex.module.me.data.entity.CommissionRecordBean;

/**
 * 佣金记录行：标题、时间、金额（收入带 +）
 */
public class CommissionRecordAdapter extends HLQuickAdapter<CommissionRecordBean.RecordInfo> {
    @Override
    public int onLoadLayout() {
        return R.layout.me_item_commission_record;
    }

    @Override
    public void convert(HLViewHolder holder, CommissionRecordBean.RecordInfo item, int position) {
        // Only positive amounts get an added plus: 5.0 shows +5.00, -3.0 shows -3.00 through its
        // own sign, and 0 shows 0.00 with no sign.
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_time, item.getCreateTime())
                .setText(R.id.item_tv_amount, String.format(item.getAmount() > 0 ? "+%.2f" : "%.2f", item.getAmount()));
    }
}
