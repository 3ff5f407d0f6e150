/*
 * Binds each cached course to a row with a cover, a title and the number of cached sections.
 */
package com.torlavex.module.me.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.library.room.entity.DBCourseBean;
import com.torlavex.module.me.R;

/**
 * 已缓存的课程行：封面、标题、已缓存小节数
 */
public class MyCourseCacheAdapter extends HLQuickAdapter<DBCourseBean> {
    @Override
    public int onLoadLayout() {
        return R.layout.me_item_cache_course;
    }

    @Override
    public void convert(HLViewHolder holder, DBCourseBean item, int position) {
        ((HttpImageView) holder.getView(R.id.item_img_cover)).loadCover(item.getCoverUrl());
        // getChildCount fills in the count, so a course with 4 cached sections shows 已缓存4节.
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_desc, String.format("已缓存%s节", item.getChildCount()));
    }
}
