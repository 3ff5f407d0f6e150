/*
 * Binds one course to a row of the second list template. The row shows the cover image, the title,
 * the description clipped to a line count chosen by the caller, and a fixed 进入学习 label in the
 * price slot. The layout id serves as the view type, so all such items share recycled rows.
 */
package college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.CourseBean;

import app.base.AdapterItem;

/**
 * 课程列表 类型2条目对象
 */
public class CourseItem implements AdapterItem {

    private CourseBean course;
    private int maxLines;

    /**
     * maxLines is applied to the description again on every bind.
     */
    public CourseItem(CourseBean course, int maxLines) {
        this.course = course;
        this.maxLines = maxLines;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_course_template_2;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        HttpImageView coverView = holder.getView(R.id.item_img_course_cover);
        coverView.loadImage(course.getCoverUrl());
        holder
                .setText(R.id.item_tv_course_title, course.getTitle())
                .setText(R.id.item_tv_course_desc, course.getDesc())
                .setMaxLines(R.id.item_tv_course_desc, maxLines)
                .setText(R.id.item_tv_course_price, "进入学习");
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
