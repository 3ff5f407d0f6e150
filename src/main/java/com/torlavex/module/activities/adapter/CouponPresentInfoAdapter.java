/*
 * Shows present info rows: each entry's key goes to item_tv_title and its value to
 * item_tv_content, in the act_item_coupon_present_info layout.
 */
package com.torlavex.module.activities.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.data.entity.KVEntity;

public class CouponPresentInfoAdapter extends HLQuickAdapter<KVEntity> {

    @Override
    public int onLoadLayout() {
        return R.layout.act_item_coupon_present_info;
    }

    @Override
    public void convert(HLViewHolder holder, KVEntity item, int position) {
        holder.setText(R.id.item_tv_title, item.getKey())
                .setText(R.id.item_tv_content, item.getValue());
    }
}
