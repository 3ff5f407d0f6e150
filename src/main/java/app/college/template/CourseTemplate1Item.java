/*
 * Binds one course as a half-width card (span 1). The card shows a new-course marker, title,
 * price, section and count info, description, a struck-through old price when it differs, and a
 * cover with a default placeholder. Each conditional view is set in both branches, so a recycled
 * view gets fresh marker visibility and old-price text for this course.
 */
package app.college.template;

import android.view.View;

import app.base.AdapterItem;
import app.ui.util.ViewUtils;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.CourseBean;

public class CourseTemplate1Item implements AdapterItem {

    private CourseBean course;
    public int lastPosition;
    public int firstPosition;

    public CourseTemplate1Item(CourseBean course) {
        this.course = course;
    }

    public CourseBean getCourse() {
        return course;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_course_template_1;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // The marker is hidden with GONE rather than INVISIBLE, so it takes no layout space on
        // courses that are not new.
        if (course.isNew()) {
            holder.setVisibility(R.id.item_img_corner_marker, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_img_corner_marker, View.GONE);
        }

        holder.setText(R.id.item_tv_course_title, course.getTitle())
                .setText(R.id.item_tv_course_price, course.getPrice() == 0 ? "免费" : String.format(holder.getContext().getString(R.string.college_format_price), (course.getPrice())))
                .setText(R.id.item_tv_info, String.format(holder.getContext().getString(R.string.college_format_item_list_info),
                        course.getTotalSection(), course.getTotalCount()))
                .setText(R.id.item_tv_course_desc, course.getDesc());

        // The old price shows only when it differs from the current price, for example 199 against
        // 99. When the two are equal, the old-price text is set to an empty string.
        if (course.getOldPrice() != course.getPrice()) {
            holder.setText(R.id.item_tv_course_old_price, String.format(holder.getContext().getString(R.string.college_format_price), (course.getOldPrice())));
            ViewUtils.setStrikeThrough(holder.getView(R.id.item_tv_course_old_price));
        } else {
            holder.setText(R.id.item_tv_course_old_price, "");
        }

        HttpImageView imageView = holder.getView(R.id.item_img_course_cover);
        // The default course drawable shows until the cover URL loads.
        imageView.loadImageWithPlaceholder(course.getCoverUrl(), R.drawable.ic_default_course);

    }

}
