package com.torlavex.module.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.HomeSectionBean;

/**
 * 首页课程卡片下的小节：点击打开所属课程；整行卡片每节一行，半宽卡片可折成两行
 */
public class SectionInHomeAdapter extends HLQuickAdapter<HomeSectionBean> {
    private final String courseId;
    private final boolean fullWidth;

    public SectionInHomeAdapter(String courseId, boolean fullWidth) {
        this.courseId = courseId;
        this.fullWidth = fullWidth;
    }

    public String getCourseId() {
        return courseId;
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_section_in_home;
    }

    @Override
    public void convert(HLViewHolder holder, HomeSectionBean item, int position) {
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setMaxLines(R.id.item_tv_title, fullWidth ? 1 : 2);
    }
}
