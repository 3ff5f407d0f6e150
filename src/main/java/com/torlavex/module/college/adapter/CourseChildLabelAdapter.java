/*
 * One adapter serves three label lists by switching labelType. It keeps a selected position for
 * each type, so switching back to a type restores its highlight. convert picks the stored index
 * for the current type and colours the matching row. Every setter redraws the whole list.
 */
package com.torlavex.module.college.adapter;

import android.annotation.SuppressLint;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import theme.support.content.res.ColorUtil;

/**
 * Filter labels: label type 0 sort, 1 category, 2 content; each type remembers its selected label.
 */
public class CourseChildLabelAdapter extends HLQuickAdapter<TypeBean> {
    /**
     * 0 is sort, 1 is category, and any other value is content.
     */
    private int labelType;
    /**
     * All three positions start at 0, so the first label is highlighted until a selection is made.
     */
    private int sortPosition;
    private int typePosition;
    private int contentPosition;

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_child_label;
    }

    @Override
    public void convert(HLViewHolder holder, TypeBean item, int position) {
        // Example: with labelType 1 and typePosition 2, the row at position 2 gets colorPrimary
        // and every other row color_title.
        int selected = labelType == 0 ? sortPosition : labelType == 1 ? typePosition : contentPosition;
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setTextColor(R.id.item_tv_title, ColorUtil.getColor(BaseApp.getAppContext(),
                        position == selected ? R.color.colorPrimary : R.color.color_title));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setLabelType(int labelType) {
        this.labelType = labelType;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedSortPosition(int position) {
        sortPosition = position;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedTypePosition(int position) {
        typePosition = position;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedContentPosition(int position) {
        contentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Selects in the current label type (CourseLabelPopup).
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int position) {
        // Any labelType other than 0 or 1 writes the content position.
        if (labelType == 0) {
            sortPosition = position;
        } else if (labelType == 1) {
            typePosition = position;
        } else {
            contentPosition = position;
        }
        notifyDataSetChanged();
    }
}
