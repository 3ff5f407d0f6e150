/*
 * Binds one course as a full-width row (span 2). The marker, price, info, old price and cover are
 * handled as on the half-width course card. It adds a highlight mode: when the course carries a
 * highlight summary, both that summary and the title are parsed as HTML so their markup renders
 * styled. Otherwise the plain description and title are set.
 */
package app.college.template;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import app.base.AdapterItem;
import app.ui.util.ViewUtils;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.CourseBean;

public class CourseTemplate2Item implements AdapterItem {
    private CourseBean course;

    public CourseTemplate2Item(CourseBean course) {
        this.course = course;
    }

    public CourseBean getCourse() {
        return course;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_course_template_2;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        if (course.isNew()) {
            holder.setVisibility(R.id.item_img_corner_marker, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_img_corner_marker, View.GONE);
        }

        holder.setText(R.id.item_tv_info, String.format(holder.getContext().getString(R.string.college_format_item_list_info),
                course.getTotalSection(), course.getTotalCount()))
                .setText(R.id.item_tv_course_price, course.getPrice() == 0 ? "免费" : String.format(holder.getContext().getString(R.string.college_format_price), (course.getPrice())));

        HttpImageView imageView = holder.getView(R.id.item_img_course_cover);
        imageView.loadImageWithPlaceholder(course.getCoverUrl(), R.drawable.ic_default_course);

        // The old price is struck through and shown only when it differs from the current price;
        // otherwise its text is emptied.
        if (course.getOldPrice() != course.getPrice()) {
            holder.setText(R.id.item_tv_course_old_price, String.format(holder.getContext().getString(R.string.college_format_price), (course.getOldPrice())));
            ViewUtils.setStrikeThrough(holder.getView(R.id.item_tv_course_old_price));
        } else {
            holder.setText(R.id.item_tv_course_old_price, "");
        }

        // TextUtils.isEmpty treats null and an empty string alike, so both fall back to the plain
        // texts. In this branch the title is parsed as HTML too, so its markup is rendered rather
        // than shown as characters.
        if (!TextUtils.isEmpty(course.getHighlightSummary())) {
            holder.setText(R.id.item_tv_course_desc, Html.fromHtml(course.getHighlightSummary()))
                    .setText(R.id.item_tv_course_title, Html.fromHtml(course.getTitle()));
        } else {
            holder.setText(R.id.item_tv_course_desc, course.getDesc())
                    .setText(R.id.item_tv_course_title, course.getTitle());
        }

    }


}
