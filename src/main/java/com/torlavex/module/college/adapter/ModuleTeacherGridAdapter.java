/*
 * Binds teachers into grid cards whose width is forced on every bind to the pixel value given at
 * construction, overriding the layout resource's own width. It then loads the avatar and name.
 */
package com.torlavex.module.college.adapter;

import android.view.ViewGroup;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;

/**
 * The home page's teacher module (two-row horizontal grid), each item itemWidth wide.
 */
public class ModuleTeacherGridAdapter extends HLQuickAdapter<TeacherBean> {
    private final int itemWidth;

    public ModuleTeacherGridAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_module_teacher2;
    }

    @Override
    public void convert(HLViewHolder holder, TeacherBean item, int position) {
        // The holder's existing params are edited and set back so the width is applied again on
        // recycled views and a relayout is requested.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = itemWidth;
        holder.itemView.setLayoutParams(params);
        ((HttpImageView) holder.getView(R.id.item_img_head_portrait)).loadAvatar(item.getHeadPortrait());
        holder.setText(R.id.item_tv_teacher_name, item.getName());
    }
}
