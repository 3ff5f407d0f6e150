/*
 * Binds one course as a full-width row (span 2). It combines the highlight handling of the
 * full-width course row with the nested section list of the half-width sectioned card. The section
 * adapter is created with the course id and the true flag, and is filled once in the constructor.
 * Bind sets the header fields and switches title and description to HTML when a highlight summary
 * exists. It attaches the section list only when that list has entries. A tap on any section opens
 * course details for the whole course.
 */
package app.college.template;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base.AdapterItem;
import app.ui.util.ViewUtils;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.CourseDetailsActivity;
import com.torlavex.module.college.adapter.SectionInHomeAdapter;
import com.torlavex.module.college.core.data.entity.CourseBean;

public class CourseTemplate4Item implements AdapterItem {

    private CourseBean course;
    private SectionInHomeAdapter sectionAdapter;

    /**
     * The tapped position is not used; the id comes from the adapter that got the tap. That
     * adapter is a SectionInHomeAdapter because this listener is only set on sectionAdapter.
     */
    private HLQuickAdapter.OnItemClickListener itemClickListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter adapter, View view, int position) {
            SectionInHomeAdapter homeAdapter = (SectionInHomeAdapter) adapter;
            CourseDetailsActivity.launchCourseDetails(view.getContext(), homeAdapter.getCourseId());
        }
    };

    public CourseTemplate4Item(CourseBean course) {
        this.course = course;
        // Unlike the half-width sectioned card, the second argument here is true.
        sectionAdapter = new SectionInHomeAdapter(course.getId(), true);
        // Sections are set once at construction; bind does not refill them.
        sectionAdapter.setNewData(course.getSectionBeans());
    }

    public CourseBean getCourse() {
        return course;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_course_template_4;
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

        // The old price appears struck through only when it differs from the current price; when
        // they are equal its text is set to an empty string.
        if (course.getOldPrice() != course.getPrice()) {
            holder.setText(R.id.item_tv_course_old_price, String.format(holder.getContext().getString(R.string.college_format_price), (course.getOldPrice())));
            ViewUtils.setStrikeThrough(holder.getView(R.id.item_tv_course_old_price));
        } else {
            holder.setText(R.id.item_tv_course_old_price, "");
        }

        // A null or empty highlight summary falls back to the plain description and title.
        // Otherwise both the summary and the title are rendered as HTML.
        if (!TextUtils.isEmpty(course.getHighlightSummary())) {
            holder.setText(R.id.item_tv_course_desc, Html.fromHtml(course.getHighlightSummary()))
                    .setText(R.id.item_tv_course_title, Html.fromHtml(course.getTitle()));
        } else {
            holder.setText(R.id.item_tv_course_desc, course.getDesc())
                    .setText(R.id.item_tv_course_title, course.getTitle());
        }

        RecyclerView rcv = holder.getView(R.id.item_rv_section);
        // The section list and the college_view divider are shown only for a non-empty section
        // list; getSectionBeans() must be non-null here.
        if (!course.getSectionBeans().isEmpty()) {
            rcv.setAdapter(sectionAdapter);
            rcv.setVisibility(View.VISIBLE);
            holder.setVisibility(R.id.college_view,View.VISIBLE);
        } else {
            rcv.setVisibility(View.GONE);
            holder.setVisibility(R.id.college_view,View.GONE);
        }
        // Reassigns the one shared listener on each bind; nothing accumulates.
        sectionAdapter.setOnItemClickListener(itemClickListener);
    }

}
