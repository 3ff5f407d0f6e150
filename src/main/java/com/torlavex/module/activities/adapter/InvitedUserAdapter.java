/*
 * Shows invited users as rows with an avatar, loaded through HttpImageView.loadHeadPortrait, and a
 * name.
 */
package com.torlavex.module.activities.adapter;

import android.text.TextUtils;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.data.entity.ActivityDetailsBean;

public class InvitedUserAdapter extends HLQuickAdapter<ActivityDetailsBean.JoinedUserInfo> {
    @Override
    public int onLoadLayout() {
        return R.layout.act_item_invited_user;
    }

    @Override
    public void convert(HLViewHolder holder, ActivityDetailsBean.JoinedUserInfo item, int position) {
        HttpImageView img = holder.getView(R.id.item_img_user_head_portrait);
        img.loadHeadPortrait(item.getHeadPortrait());
        // A null or empty user name shows 邀请好友 (invite a friend) instead, so such a row reads as
        // an invite prompt rather than a blank.
        holder.setText(R.id.item_tv_user_name, TextUtils.isEmpty(item.getUserName()) ? "邀请好友" : item.getUserName());
    }
}
