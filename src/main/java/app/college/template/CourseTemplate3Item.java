/*
 * Binds one course as a half-width card (span 1) with the usual course fields plus a nested list
 * of the course's sections. The section adapter is built once in the constructor, tied to the
 * course id and filled with the section list. Bind only attaches it to the row's RecyclerView. A
 * tap on any section opens course details for the course id, not a screen for that section.
 */
package app.college.template;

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

public class CourseTemplate3Item implements AdapterItem {

    private CourseBean course;
    public int lastPosition;
    public int firstPosition;

    private SectionInHomeAdapter sectionAdapter;
    /**
     * Shared listener that ignores the tapped position and reads the course id back from the
     * adapter, so every section leads to the same course details. The cast holds because this
     * listener is only set on sectionAdapter.
     */
    private HLQuickAdapter.OnItemClickListener itemClickListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter adapter, View view, int position) {
            SectionInHomeAdapter homeAdapter = (SectionInHomeAdapter) adapter;
            CourseDetailsActivity.launchCourseDetails(view.getContext(), homeAdapter.getCourseId());
        }
    };

    public CourseTemplate3Item(CourseBean course) {
        this.course = course;
        // The false flag is what differs from the full-width sectioned row, which passes true;
        // SectionInHomeAdapter decides what the flag changes.
        sectionAdapter = new SectionInHomeAdapter(course.getId(), false);
        // Sections are handed to the adapter here once, not on each bind.
        sectionAdapter.setNewData(course.getSectionBeans());
    }

    public CourseBean getCourse() {
        return course;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_course_template_3;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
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

        // The old price is shown struck through only when it differs from the current price, for
        // example 199 against 99; otherwise its text is emptied.
        if (course.getOldPrice() != course.getPrice()) {
            holder.setText(R.id.item_tv_course_old_price, String.format(holder.getContext().getString(R.string.college_format_price), (course.getOldPrice())));
            ViewUtils.setStrikeThrough(holder.getView(R.id.item_tv_course_old_price));
        } else {
            holder.setText(R.id.item_tv_course_old_price, "");
        }
        HttpImageView imageView = holder.getView(R.id.item_img_course_cover);
        imageView.loadImageWithPlaceholder(course.getCoverUrl(), R.drawable.ic_default_course);

        RecyclerView rcv = holder.getView(R.id.item_rv_section);
        // The section list and the college_view divider show only when the course has sections; an
        // empty list hides both. getSectionBeans() must not return null, or isEmpty() throws.
        if (!course.getSectionBeans().isEmpty()) {
            rcv.setAdapter(sectionAdapter);
            rcv.setVisibility(View.VISIBLE);
            holder.setVisibility(R.id.college_view,View.VISIBLE);
        } else {
            rcv.setVisibility(View.GONE);
            holder.setVisibility(R.id.college_view,View.GONE);
        }
        // The same listener object is reassigned on each bind, so repeated binds register nothing
        // new.
        sectionAdapter.setOnItemClickListener(itemClickListener);
    }

}
