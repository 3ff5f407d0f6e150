/*
 * Shows coupon detail rows: each entry's key goes to item_tv_title and its value to item_tv_value,
 * using the act_item_coupon_detials layout.
 */
package com.torlavex.module.activities.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.data.entity.KVEntity;

public class CouponDetailsAdapter extends HLQuickAdapter<KVEntity> {

    @Override
    public int onLoadLayout() {
        return R.layout.act_item_coupon_detials;
    }

    @Override
    public void convert(HLViewHolder holder, KVEntity item, int position) {
        holder.setText(R.id.item_tv_title, item.getKey())
                .setText(R.id.item_tv_value, item.getValue());
    }
}
