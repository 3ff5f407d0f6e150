/*
 * Lists section titles under one course card. The course id and width mode are fixed per adapter,
 * so each card needs its own adapter.
 */
package com.torlavex.module.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.HomeSectionBean;

/**
 * The sections under a home page course card: a tap opens their course; a full-width card shows
 * one line a section, a half-width card may wrap to two.
 */
public class SectionInHomeAdapter extends HLQuickAdapter<HomeSectionBean> {
    private final String courseId;
    private final boolean fullWidth;

    public SectionInHomeAdapter(String courseId, boolean fullWidth) {
        this.courseId = courseId;
        this.fullWidth = fullWidth;
    }

    /**
     * Exposes the card's course id for whoever handles taps; the adapter holds no click logic
     * itself.
     */
    public String getCourseId() {
        return courseId;
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_section_in_home;
    }

    @Override
    public void convert(HLViewHolder holder, HomeSectionBean item, int position) {
        // The line limit is applied on every bind, so a recycled view never keeps the layout's
        // default; with fullWidth true, every title is cut to one line.
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setMaxLines(R.id.item_tv_title, fullWidth ? 1 : 2);
    }
}
