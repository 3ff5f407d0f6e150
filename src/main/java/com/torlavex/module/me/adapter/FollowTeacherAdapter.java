/*
 * Binds each followed TeacherBean to a row with an avatar, a name and a summary.
 */
package com.torlavex.module.me.adapter;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.me.R;

/**
 * 关注的讲师行：头像、姓名、简介
 */
public class FollowTeacherAdapter extends HLQuickAdapter<TeacherBean> {
    @Override
    public int onLoadLayout() {
        return R.layout.me_item_follow_teacher;
    }

    @Override
    public void convert(HLViewHolder holder, TeacherBean item, int position) {
        ((HttpImageView) holder.getView(R.id.item_img_head_portrait)).loadAvatar(item.getHeadPortrait());
        // The avatar is loaded through HttpImageView.loadAvatar just above, so
        // item_img_head_portrait in the layout must be an HttpImageView or the cast fails.
        holder.setText(R.id.item_tv_teacher_name, item.getName())
                .setText(R.id.item_tv_teacher_summary, item.getSummary());
    }
}
