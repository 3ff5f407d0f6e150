/*
 * Binds prize rows: each row shows a title, a teacher name, a cover image and one action label
 * whose text and styling depend on the item's owned flag and on the adapter-wide status. The
 * constructor resolves all drawables and colors once, so convert only assigns them as rows are
 * bound. Owned items always get the primary style. Unowned items get the light style when status
 * is 1020, and gray otherwise. setStatus only stores the value, so rows already bound keep their
 * look until convert runs for them again.
 */
package com.torlavex.module.activities.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.data.entity.ActPrizeBean;

import theme.support.content.res.ColorUtil;

public class ActPrizeAdapter extends HLQuickAdapter<ActPrizeBean> {
    private Drawable grayBackground;
    private Drawable lightPrimaryBackground;
    private Drawable primaryBackground;

    private int whiteColor;
    private int primaryColor;
    private int descColor;

    /**
     * Adapter-wide status read by convert. It stays 0 until setStatus is called, so before then
     * every unowned row is gray.
     */
    private int status;

    public ActPrizeAdapter(Context context) {
        grayBackground = ColorUtil.getDrawable(context, R.drawable.common_shape_cfcfcf_dp6);
        lightPrimaryBackground = ColorUtil.getDrawable(context, R.drawable.common_shape_primary_light_dp6);
        primaryBackground = ColorUtil.getDrawable(context, R.drawable.common_shape_primary_dp6);

        whiteColor = ColorUtil.getColor(context, R.color.white);
        primaryColor = ColorUtil.getColor(context, R.color.colorPrimary);
        descColor = ColorUtil.getColor(context, R.color.color_desc);
    }

    @Override
    public int onLoadLayout() {
        return R.layout.act_item_gift_course;
    }

    @Override
    public void convert(HLViewHolder holder, ActPrizeBean item, int position) {
        // The cast requires the view at item_tv_course_price to be an AppCompatTextView, or it
        // throws ClassCastException. The same view later gets the 学习 or 兑换 text and the click
        // listener.
        TextView tvLearn = (AppCompatTextView) holder.getView(R.id.item_tv_course_price);

        // 课程领取状态的文字显示
        if (item.getIsOwn()) {
            tvLearn.setBackground(primaryBackground);
            tvLearn.setTextColor(whiteColor);
        } else if (status == 1020) {
            tvLearn.setTextColor(primaryColor);
            tvLearn.setBackground(lightPrimaryBackground);
        } else {
            tvLearn.setTextColor(descColor);
            tvLearn.setBackground(grayBackground);
        }

        holder.setText(R.id.item_tv_course_title, item.getTitle())
                .setText(R.id.item_tv_course_price, item.getIsOwn() ? "学习" : "兑换")
                .setText(R.id.item_tv_text_teacher_name, "老师")
                .setText(R.id.item_tv_teacher_name, item.getTeacherName())
                .addOnClickListener(R.id.item_tv_course_price);

        HttpImageView img = holder.getView(R.id.item_img_course_cover);
        // TextUtils.isEmpty treats null and "" alike, so the network cover loads only when there
        // is no question bank id; otherwise the local exam poster is shown.
        if (TextUtils.isEmpty(item.getQuestionBankId())) {
            img.loadImage(item.getCoverUrl());
        } else {
            img.setImageResource(R.drawable.ic_local_exam_poster);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
