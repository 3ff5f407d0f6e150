/*
 * Binds one live session as a full-width timeline row (span 2). A top line is painted white when
 * this row's position equals the bean's first position, and in the summary color otherwise. The
 * live type then picks which timeline parts show. Type 0 shows only the begin time. Type 1 shows
 * day and hour dates along with the begin time. Type 2 shows the year date and total duration,
 * with no begin time.
 */
package app.college.template;

import android.view.View;

import app.base.AdapterItem;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import theme.support.content.res.ColorUtil;

/**
 * <p>
 * 直播
 */
public class LiveTemplateItem implements AdapterItem {

    private LiveBean live;

    public LiveTemplateItem(LiveBean live) {
        this.live = live;
    }

    public LiveBean getLive() {
        return live;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_live_template;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // For the comparison to work, getFirstPosition must be a position in the same list as
        // position. For example, if it is 4, only the row bound at position 4 gets the white line.
        int firstPosition = live.getFirstPosition();

        if (firstPosition == position) {
            holder.setBackgroundColor(R.id.item_live_tv_first_view_line, ColorUtil.getColor(holder.getContext(), R.color.white));
        } else {
            holder.setBackgroundColor(R.id.item_live_tv_first_view_line, ColorUtil.getColor(holder.getContext(), R.color.color_summary));
        }

        // The teacher label is a fixed literal set on every bind, beside the teacher's name from
        // the bean.
        holder.setText(R.id.item_live_item_tv_text_teacher, "老师");
        holder.setText(R.id.item_live_item_tv_title, live.getTitle())
                .setText(R.id.item_live_item_tv_desc, live.getDesc())
                .setText(R.id.item_live_item_teacher_name, live.getTeacherName());

        // Values other than 0, 1 and 2 match no case, so the visibilities and texts stay as the
        // recycled view last had them.
        switch (live.getLiveType()) {
            case 0:
                // Type 0 hides both date labels, the top line and the dot. It shows the begin time
                // with its separator line and passes 0 to buildLiveTime.
                holder
                        .setVisibility(R.id.item_live_tv_date1, View.GONE)
                        .setVisibility(R.id.item_live_tv_date2, View.GONE)
                        .setVisibility(R.id.item_live_tv_first_view_line, View.GONE)
                        .setVisibility(R.id.item_live_tv_view_point, View.GONE)

                        .setVisibility(R.id.item_live_item_tv_begin_time, View.VISIBLE)
                        .setVisibility(R.id.item_live_item_line, View.VISIBLE)
                        .setVisibility(R.id.item_live_tv_view_line_content, View.GONE)
                        .setText(R.id.item_live_item_tv_begin_time, LiveBean.buildLiveTime(holder.getContext(), 0, live.getConvertBeginTime()))

                ;
                break;
            case 1:
                // Type 1 shows the day and hour from getLiveDate() with the hour in the title
                // color, and passes 1 to buildLiveTime for the begin time. getLiveDate() must be
                // non-null here.
                holder
                        .setVisibility(R.id.item_live_tv_date1, View.VISIBLE)
                        .setVisibility(R.id.item_live_tv_date2, View.VISIBLE)
                        .setTextColor(R.id.item_live_tv_date2, ColorUtil.getColor(holder.getContext(), R.color.color_title))
                        .setText(R.id.item_live_tv_date1, live.getLiveDate().getDayData())
                        .setText(R.id.item_live_tv_date2, live.getLiveDate().getHourDate())
                        .setVisibility(R.id.item_live_tv_first_view_line, View.VISIBLE)
                        .setVisibility(R.id.item_live_tv_view_point, View.VISIBLE)

                        .setVisibility(R.id.item_live_item_tv_begin_time, View.VISIBLE)
                        .setVisibility(R.id.item_live_item_line, View.VISIBLE)
                        .setVisibility(R.id.item_live_tv_view_line_content, View.VISIBLE)
                        .setText(R.id.item_live_item_tv_begin_time, LiveBean.buildLiveTime(holder.getContext(), 1, live.getConvertBeginTime()))
                ;

                break;
            case 2:
                // Type 2 puts the year date and total time in the two date labels, with the second
                // in the primary color. It hides the begin time and its separator, so the
                // begin-time text is left unchanged. getLiveDate() must be non-null here as well.
                holder
                        .setVisibility(R.id.item_live_tv_date1, View.VISIBLE)
                        .setVisibility(R.id.item_live_tv_date2, View.VISIBLE)
                        .setTextColor(R.id.item_live_tv_date2, ColorUtil.getColor(holder.getContext(), R.color.colorPrimary))
                        .setText(R.id.item_live_tv_date1, live.getLiveDate().getYearDate())
                        .setText(R.id.item_live_tv_date2, live.getTotalTime())
                        .setVisibility(R.id.item_live_tv_first_view_line, View.VISIBLE)
                        .setVisibility(R.id.item_live_tv_view_point, View.VISIBLE)

                        .setVisibility(R.id.item_live_item_tv_begin_time, View.GONE)
                        .setVisibility(R.id.item_live_item_line, View.GONE)
                        .setVisibility(R.id.item_live_tv_view_line_content, View.VISIBLE)
                ;
                break;
        }


    }
}
