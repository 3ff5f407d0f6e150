/*
 * Shows present detail rows with the same layout and view ids as CouponDetailsAdapter: the key
 * goes in item_tv_title and the value in item_tv_value.
 */
package com.torlavex.module.activities.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.data.entity.KVEntity;

public class PresentDetailsAdapter extends HLQuickAdapter<KVEntity> {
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
