/*
 * Holds one item of a live-course list in one of three states chosen by liveType: living, upcoming
 * or recorded. The clone overloads build it from other live beans, copy the shared fields and fix
 * the state; the record overload also turns the duration into minutes. getConvertBeginTime turns
 * beginTime into a time text whose shape depends on that state, and buildLiveTime can put a prefix
 * before such text and enlarge and colour its numbers. Parcelable support writes and reads eight
 * fields in one fixed order; firstPosition and liveDate are not parcelled.
 */
package com.torlavex.module.college.core.data.entity.live;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.google.gson.annotations.SerializedName;
import com.torlavex.module.college.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import theme.support.content.res.ColorUtil;

/**
 * desc   :直播列表的item数据
 */

public class LiveBean implements Parcelable {

    /**
     * Values for liveType. The field starts at -1, which matches none of them, so
     * getConvertBeginTime then skips every branch and returns "0小时0分钟" whenever beginTime parses.
     */
    public static int TYPE_LIVING    = 0;
    public static int TYPE_ADVANCE   = 1;
    public static int TYPE_RECORD    = 2;

    @SerializedName("room_summary")
    private String title;
    @SerializedName("teacher_name")
    private String teacherName;
    private String id;
    private String beginTime;
    /**
     * Length in minutes; clone(LiveRecordBean) stores the duration divided by 60, so 5400 becomes
     * 90, and getTotalTime returns it as text.
     */
    private int totalTime;
    private String tag;
    private String desc;
    private int liveType = -1;
    /**
     * firstPosition and liveDate are kept only in memory: writeToParcel skips them, so a copy
     * rebuilt from a Parcel has 0 and null.
     */
    private int firstPosition;

    private HomeLiveDate liveDate;

    /**
     * Builds the label from the prefix "已开播" (for TYPE_LIVING) or "距开播" (any other type) plus
     * time. It then enlarges by 1.3 and colours with colorPrimary the number before 天 or 小 and the
     * number after it. time is expected in the shapes getConvertBeginTime produces for living or
     * upcoming items.
     */
    public static SpannableString buildLiveTime(Context context, int type, String time) {
        StringBuffer buffer = new StringBuffer();
        buffer
                .append(type == TYPE_LIVING ? "已开播" : "距开播")
                .append(time);
        String str = buffer.toString();
        // Both prefixes put 播 at index 2, so the first number always starts at index 3.
        int startPosition = str.indexOf("播");
        SpannableString spannableString = new SpannableString(str);
        // A separate span object is made for each range because setting the same span object again
        // on a Spannable moves it rather than adding a second copy.
        RelativeSizeSpan sizeSpanSmall = new RelativeSizeSpan(1.3f);
        ForegroundColorSpan timeColorSpan = new ForegroundColorSpan(ColorUtil.getColor(context, R.color.colorPrimary));
        ForegroundColorSpan hourColorSpan = new ForegroundColorSpan(ColorUtil.getColor(context, R.color.colorPrimary));
        RelativeSizeSpan sizeSpanBig = new RelativeSizeSpan(1.3f);
        // Example "距开播3天5小时": 天 is at 4 and 小 at 6, so "3" spans [3,4) and "5" spans [5,6). A text
        // such as "8天" has no 小, so the hour spans are skipped.
        if (str.contains("天")) {
            int dayPosition = str.indexOf("天");
            int hourPosition = str.indexOf("小");
            spannableString.setSpan(sizeSpanSmall, startPosition + 1, dayPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(timeColorSpan, startPosition + 1, dayPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (hourPosition != -1) {
                spannableString.setSpan(sizeSpanBig, dayPosition + 1, hourPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(hourColorSpan, dayPosition + 1, hourPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            // This branch needs both 小 and 分 in time; if either is missing, indexOf gives -1 and
            // the range is not valid for setSpan.
            int hourPosition = str.indexOf("小");
            int minutePosition = str.indexOf("分");
            spannableString.setSpan(sizeSpanSmall, startPosition + 1, hourPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(timeColorSpan, startPosition + 1, hourPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // hourPosition + 2 skips the two characters "小时": in "已开播2小时15分钟" 小 is at 4 and 分 at
            // 8, so "2" spans [3,4) and "15" spans [6,8).
            spannableString.setSpan(sizeSpanBig, hourPosition + 2, minutePosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(hourColorSpan, hourPosition + 2, minutePosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Each clone overload copies the common fields into a new bean and sets liveType to match the
     * source kind; they differ only in getter names and, for records, totalTime.
     */
    public static LiveBean clone(LivingBean aBean) {
        LiveBean bean = new LiveBean();
        bean.setBeginTime(aBean.getBeginTime());
        bean.setDesc(aBean.getDesc());
        bean.setId(aBean.getId());
        bean.setLiveType(TYPE_LIVING);
        bean.setTeacherName(aBean.getTeacherName());
        bean.setTitle(aBean.getTitle());
        return bean;
    }

    public static LiveBean clone(LiveAdvanceBean aBean) {
        LiveBean bean = new LiveBean();
        bean.setBeginTime(aBean.getBeginTime());
        bean.setDesc(aBean.getDesc());
        bean.setId(aBean.getCourseId());
        bean.setLiveType(TYPE_ADVANCE);
        bean.setTeacherName(aBean.getTeacherName());
        bean.setTitle(aBean.getTitle());
        return bean;
    }

    /**
     * HomeLiveAdvanceBean supplies its start time and description through getTime and getSummary.
     */
    public static LiveBean clone(HomeLiveAdvanceBean aBean) {
        LiveBean bean = new LiveBean();
        bean.setBeginTime(aBean.getTime());
        bean.setDesc(aBean.getSummary());
        bean.setId(aBean.getCourseId());
        bean.setLiveType(TYPE_ADVANCE);
        bean.setTeacherName(aBean.getTeacherName());
        bean.setTitle(aBean.getTitle());
        return bean;
    }

    public static LiveBean clone(LiveRecordBean aBean) {
        LiveBean bean = new LiveBean();
        bean.setBeginTime(aBean.getBeginTime());
        bean.setDesc(aBean.getDesc());
        bean.setId(aBean.getId());
        bean.setLiveType(TYPE_RECORD);
        bean.setTeacherName(aBean.getTeacherName());
        bean.setTitle(aBean.getTitle());
        bean.setTotalTime(aBean.getDuration() / 60);
        return bean;
    }

    public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel source) {
            return new LiveBean(source);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };

    public LiveBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later value.
     */
    public LiveBean(Parcel source) {
        this.id = source.readString();
        this.title = source.readString();
        this.teacherName = source.readString();
        this.beginTime = source.readString();
        this.totalTime = source.readInt();
        this.tag = source.readString();
        this.desc = source.readString();
        this.liveType = source.readInt();
    }

    public String getBeginTime() {
        return beginTime;
    }

    /**
     * Formats beginTime ("yyyy-MM-dd HH:mm:ss") against the current clock. If beginTime is
     * null or parsing fails, "0小时0分钟" is returned.
     */
    public String getConvertBeginTime() {
        // New formatters are made on each call and work in the default time zone; yearFormat keeps
        // a trailing space before the tab added for records.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd ");
        Date now = new Date();
        Date target = null;
        try {
            if (beginTime != null) {
                target = mFormat.parse(beginTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (target == null) {
            return String.format("%s小时%s分钟", 0, 0);
        }
        long hour = 0L;
        long minute = 0L;
        long diff = 0L;
        long hours = 0L;
        long day = 0L;
        // Living items count time since the start, with hours not wrapped at 24, so 26 hours 5
        // minutes after the start gives "26小时5分钟"; day stays 0.
        if (liveType == TYPE_LIVING) {
            diff = now.getTime() - target.getTime();
            hour = diff / (1000 * 60 * 60);
            minute = diff / (1000 * 60) % 60;
        } else if (liveType == TYPE_ADVANCE) {
            diff = target.getTime() - now.getTime();
            day = diff / 1000 / 60 / 60 / 24;
            hour = diff / (1000 * 60 * 60) % 24;
            minute = diff / (1000 * 60) % 60;
        } else if (liveType == TYPE_RECORD) {
            // Recorded items return the start date, a space, a tab and totalTime minutes instead
            // of a countdown.
            return String.format("%s\t%s分钟", yearFormat.format(target), totalTime);
        }
        if (day >= 1) {
            // From seven days on, only days are shown, with one added to the whole days: 7 days 3
            // hours gives "8天".
            if (day >= 7) {
                return String.format("%s天", day + 1);
            }
            // Recomputes the hours left modulo 24 from target and now: 2 days 5 hours gives
            // "2天5小时".
            hours = ((target.getTime() - now.getTime()) / (1000 * 60 * 60)) % 24;
            return String.format("%s天%s小时", day, hours);
        } else {
            return String.format("%s小时%s分钟", hour, minute);
        }
    }

    public String getDesc() {
        return desc;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public String getId() {
        return id;
    }

    public HomeLiveDate getLiveDate() {
        return liveDate;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getTag() {
        return tag;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns formatted text rather than the number, so 90 gives "时长90分钟".
     */
    public String getTotalTime() {
        return String.format("时长%s分钟", totalTime);
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveDate(HomeLiveDate liveDate) {
        this.liveDate = liveDate;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them; writeString accepts null,
     * so unset strings survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.teacherName);
        dest.writeString(this.beginTime);
        dest.writeInt(this.totalTime);
        dest.writeString(this.tag);
        dest.writeString(this.desc);
        dest.writeInt(this.liveType);
    }

    /**
     * Date labels for a home list item; dayData is derived from yearDate.
     */
    public static class HomeLiveDate {
        private String yearDate;
        private String hourDate;
        private String dayData;

        public String getDayData() {
            return dayData;
        }

        public String getHourDate() {
            return hourDate;
        }

        public String getYearDate() {
            return yearDate;
        }

        /**
         * 0 gives "今天", 1 gives "明天", and any other value copies the current yearDate. setYearDate
         * must therefore be called first, or dayData takes the old or null value.
         */
        public void setDayData(int day) {
            if (day == 0) {
                this.dayData = "今天";
            } else if (day == 1) {
                this.dayData = "明天";
            } else {
                this.dayData = yearDate;
            }
        }

        public void setHourDate(String hourDate) {
            this.hourDate = hourDate;
        }

        public void setYearDate(String yearDate) {
            this.yearDate = yearDate;
        }
    }
}
