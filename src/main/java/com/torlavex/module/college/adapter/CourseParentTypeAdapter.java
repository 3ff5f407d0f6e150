/*
 * Highlights one row of TypeBean titles. Both colours are resolved once in the constructor, and
 * each bind compares the row position with selectedPosition.
 */
package com.torlavex.module.college.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import theme.support.content.res.ColorUtil;

/**
 * Top-level categories: the selected one in the primary colour, the others in the title colour.
 */
public class CourseParentTypeAdapter extends HLQuickAdapter<TypeBean> {
    private final int normalColor;
    private final int selectedColor;
    /**
     * Starts at 0, so the first row is highlighted; a value outside the list highlights nothing.
     */
    private int selectedPosition;

    public CourseParentTypeAdapter(Context context) {
        normalColor = ColorUtil.getColor(context, R.color.color_title);
        selectedColor = ColorUtil.getColor(context, R.color.colorPrimary);
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_parent_type;
    }

    @Override
    public void convert(HLViewHolder holder, TypeBean item, int position) {
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setTextColor(R.id.item_tv_title, position == selectedPosition ? selectedColor : normalColor);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int selectedPosition) {
        // The full redraw also clears the previous highlight.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
