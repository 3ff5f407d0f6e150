/*
 * Binds one live session to a row: title, description, teacher name, a reformatted begin date and
 * a time text that depends on the session type. The begin date and the styled duration are built
 * once in the constructor, so each bind only sets prepared values. The live and advance texts are
 * built on every bind from the converted begin time.
 */
package college.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.live.LiveBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.base.AdapterItem;
import theme.support.content.res.ColorUtil;

public class LiveInfoItem implements AdapterItem {

    private LiveBean live;
    private SpannableString durationSpan;
    private String beginDateText;

    public LiveInfoItem(LiveBean live) {
        this.live = live;
        this.beginDateText = formatBeginDate();
        buildDurationSpan();
    }

    /**
     * Styles the characters from index 2 up to the first 分 with the primary colour at 1.3 times
     * the size; for the text 时长45分钟 that covers 45. For the range to be valid, the text must
     * contain 分 at index 2 or later.
     */
    private void buildDurationSpan() {
        String totalTime = new StringBuffer(live.getTotalTime()).toString();
        durationSpan = new SpannableString(totalTime);
        int end = totalTime.indexOf("分");
        // The colour is resolved from the application context because no view exists yet when the
        // item is built.
        ForegroundColorSpan span = new ForegroundColorSpan(ColorUtil.getColor(BaseApp.getAppContext(), R.color.colorPrimary));
        RelativeSizeSpan span1 = new RelativeSizeSpan(1.3f);
        durationSpan.setSpan(span1, 2, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        durationSpan.setSpan(span, 2, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    /**
     * The begin time is reformatted from yyyy-MM-dd HH:mm:ss to MM-dd HH:mm. Unparseable or
     * missing input gives "".
     */
    private String formatBeginDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
        if (live.getBeginTime() == null) {
            return "";
        }
        try {
            return sdf2.format(sdf.parse(live.getBeginTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public LiveBean getLive() {
        return live;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_live_info;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder
                .setText(R.id.live_item_tv_text_teacher, "老师")
                .setText(R.id.live_item_tv_title, live.getTitle())
                .setText(R.id.live_item_tv_desc, live.getDesc())
                .setText(R.id.live_item_tv_date, beginDateText)
                .setText(R.id.live_item_teacher_name, live.getTeacherName());
        // Living and advance sessions format the converted begin time with modes 0 and 1, and
        // recorded sessions show the prepared duration. Any other type leaves the begin-time slot
        // as the reused row had it.
        int type = live.getLiveType();
        if (type == LiveBean.TYPE_LIVING) {
            holder.setText(R.id.live_item_tv_begin_time, LiveBean.buildLiveTime(holder.getContext(), 0, live.getConvertBeginTime()));
        } else if (type == LiveBean.TYPE_RECORD) {
            // 回放
            holder.setText(R.id.live_item_tv_begin_time, durationSpan);
        } else if (type == LiveBean.TYPE_ADVANCE) {
            // 预告
            holder.setText(R.id.live_item_tv_begin_time, LiveBean.buildLiveTime(holder.getContext(), 1, live.getConvertBeginTime()));
        }
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
