/*
 * Binds one ongoing live session as a full-width row (span 2). The row shows a cover, title, info,
 * description, the start date and a styled elapsed-time line. Both the date and the elapsed time
 * are computed once in the constructor from the begin time and the clock at that moment, so the
 * elapsed time does not advance on later binds. formatElapsedTime must run before bind because it
 * also fills dateText as a side effect. buildHighlightedTitle then enlarges and colors the numbers
 * in its result.
 */
package app.college.template;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import app.base.AdapterItem;
import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.live.LivingBean;
import theme.support.content.res.ColorUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LivingTemplateItem implements AdapterItem {

    private LivingBean living;
    /**
     * Month and day of the begin time without zero padding, for example 3-7, with the month
     * shifted from Calendar's 0-based value. Set only by formatElapsedTime.
     */
    private String dateText;
    private SpannableString highlightedTitle;

    public LivingTemplateItem(LivingBean living) {
        this.living = living;
        // This call must come first: it sets dateText and returns the text that the next line
        // styles.
        String format = formatElapsedTime(living.getBeginTime());
        // The application context supplies the highlight color; no view is available at
        // construction.
        highlightedTitle = buildHighlightedTitle(BaseApp.getAppContext(), format);
    }

    private SpannableString buildHighlightedTitle(Context context, String format) {
        StringBuffer stringBuffer = new StringBuffer("已开播");
        String title = stringBuffer.append(format).toString();
        // Index of the last character of the fixed prefix; the numbers start right after it. For
        // 已开播1小时2分钟3秒 the prefix ends at 2, so the first number starts at 3.
        int quote = title.indexOf("播");
        SpannableString msp = new SpannableString(title);
        RelativeSizeSpan bigger = new RelativeSizeSpan(1.3f);
        ForegroundColorSpan textColor = new ForegroundColorSpan(ColorUtil.getColor(context, R.color.colorPrimary));
        // Text from formatElapsedTime contains no 日, so with that input the hour, minute and
        // second branch is the one that runs.
        if (title.contains("日")) {
            int dayPoint = title.indexOf("日");
            msp.setSpan(bigger, quote + 1, dayPoint, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            msp.setSpan(textColor, quote + 1, dayPoint, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            int hourPoint = title.indexOf("小");
            int minutePoint = title.indexOf("分");
            int secondPoint = title.indexOf("秒");

            // A span object covers only one range, and setting it again moves it, so each number
            // gets its own color and size pair.
            ForegroundColorSpan textColor2 = new ForegroundColorSpan(ColorUtil.getColor(context, R.color.colorPrimary));
            RelativeSizeSpan bigger2 = new RelativeSizeSpan(1.3f);

            ForegroundColorSpan textColor3 = new ForegroundColorSpan(ColorUtil.getColor(context, R.color.colorPrimary));
            RelativeSizeSpan bigger3 = new RelativeSizeSpan(1.3f);

            // Each span runs from just after the previous unit to the first character of the next
            // unit. The hour and minute units are two characters each (小时 and 分钟), hence the +2.
            // Tracing 已开播12小时5分钟30秒: hours cover 3 to 5, minutes 7 to 8 and seconds 10 to 12, with
            // each end exclusive.
            msp.setSpan(bigger, quote + 1, hourPoint, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            msp.setSpan(textColor, quote + 1, hourPoint, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            msp.setSpan(bigger2, hourPoint + 2, minutePoint, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            msp.setSpan(textColor2, hourPoint + 2, minutePoint, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            msp.setSpan(bigger3, minutePoint + 2, secondPoint, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            msp.setSpan(textColor3, minutePoint + 2, secondPoint, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return msp;
    }

    /**
     * Parses beginTime as "yyyy-MM-dd HH:mm:ss" in the device time zone. A parse failure falls
     * back to the current time, so the elapsed time shows as zero.
     */
    private String formatElapsedTime(String beginTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        Date now = new Date();
        Date beginDate = null;
        try {
            beginDate = df.parse(beginTime);
        } catch (ParseException e) {
            e.printStackTrace();
            beginDate = now;
        }
        // This is negative when beginTime lies in the future, and the divisions then give negative
        // parts. For example, -90 seconds gives 0 hours, -1 minute and -30 seconds.
        long ls = now.getTime() - beginDate.getTime();

        // Hours do not wrap at 24: 26.5 hours elapsed reads 26小时30分钟0秒.
        long hour = ls / (1000 * 60 * 60);
        long minute = ls / (1000 * 60) % 60;

        long second = ls / 1000 % 60;

        Calendar c = Calendar.getInstance();
        c.setTime(beginDate);

        dateText = String.format("%s-%s", (c.get(Calendar.MONTH) + 1), (c.get(Calendar.DAY_OF_MONTH)));
        return String.format("%s小时%s分钟%s秒", hour, minute, second);
    }

    public LivingBean getLiving() {
        return living;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_living_template;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        HttpImageView imageView = holder.getView(R.id.item_img_cover);
        // Appends a resize query to the cover URL that asks for a 320x180 fill-cropped image.
        imageView.loadResizedImage(living.getCoverUrl() + "?x-oss-process=image/resize,m_fill,w_320,h_180");
        // The info pattern takes the section count, total paid and teacher name, in that order.
        // The date and elapsed texts come from values cached at construction.
        holder.setText(R.id.item_tv_title, living.getTitle())
                .setText(R.id.item_tv_info, String.format(holder.getContext().getString(R.string.college_format_item_living_info),
                        living.getTotalSection(), living.getTotalPay(), living.getTeacherName()))
                .setText(R.id.item_tv_desc, living.getDesc())
                .setText(R.id.item_tv_date, dateText)
                .setText(R.id.item_tv_begin_time, highlightedTitle);

    }

}
