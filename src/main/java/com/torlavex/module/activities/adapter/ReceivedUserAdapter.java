/*
 * Shows users who received a shared present: an avatar loaded through loadHeadPortrait, the user
 * name and the receive time.
 */
package com.torlavex.module.activities.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.data.entity.PresentSharedDetailsBean;

public class ReceivedUserAdapter extends HLQuickAdapter<PresentSharedDetailsBean.ReceivedUserInfo> {
    @Override
    public int onLoadLayout() {
        return R.layout.act_item_present_received_user;
    }

    @Override
    public void convert(HLViewHolder holder, PresentSharedDetailsBean.ReceivedUserInfo item, int position) {
        HttpImageView img = holder.getView(R.id.item_img_user_head_portrait);
        img.loadHeadPortrait(item.getHeadPortrait());

        // The receive time is shown unformatted with 领取 (received) appended, so a time string T
        // becomes "T领取".
        holder.setText(R.id.item_tv_user_name, item.getUserName())
                .setText(R.id.item_tv_time, String.format("%s领取", item.getReceiveTime()));
    }
}
