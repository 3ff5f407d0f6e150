/*
 * Holds a course chapter and its sections as Gson parses them from JSON, passes them between
 * Android components as Parcelables, and caches sections in a Room table. ChapterBean writes its
 * id, title and typed section list to a Parcel, and SectionBean.CREATOR rebuilds each section from
 * that same stream, so the write and read order of both classes must stay matched. SectionBean
 * also turns its raw numbers into display text: a readable file size, a study status label, a
 * media type label, the time elapsed since a live start, and a local download path that depends on
 * the device's storage state.
 */
package com.torlavex.library.room.entity;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChapterBean implements Parcelable {

    @SerializedName("chapter_id")
    private String id;

    @SerializedName("chapter_title")
    private String title;

    @SerializedName("chapter_title_extension")
    private String subTitle;

    // 可试听次数
    @SerializedName("try_count")
    private int advanceLookCount;

    @SerializedName("section_list")
    private List<SectionBean> sectionBeans;

    /**
     * Reads fields in the order writeToParcel writes them. subTitle and advanceLookCount are not
     * in the stream, so a rebuilt chapter has a null subtitle and a try count of 0.
     */
    public ChapterBean(Parcel parcel) {
        id = parcel.readString();
        title = parcel.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        sectionBeans = parcel.createTypedArrayList(SectionBean.CREATOR);
    }

    public static final Creator<ChapterBean> CREATOR = new Creator<ChapterBean>() {
        @Override
        public ChapterBean createFromParcel(Parcel in) {
            return new ChapterBean(in);
        }

        @Override
        public ChapterBean[] newArray(int size) {
            return new ChapterBean[size];
        }
    };

    public int getAdvanceLookCount() {
        return advanceLookCount;
    }

    public String getId() {
        return id;
    }

    public List<SectionBean> getSectionBeans() {
        return sectionBeans;
    }

    /**
     * Adds the subtitle in full-width brackets only when it is non-empty, for example title "Ch1"
     * with subTitle "Basics" gives "Ch1【Basics】", and a null or empty subTitle gives plain "Ch1".
     */
    public String getTitle() {
        return !TextUtils.isEmpty(subTitle) ?
                String.format("%s【%s】", title, subTitle) :
                title;
    }

    public void setAdvanceLookCount(int advanceLookCount) {
        this.advanceLookCount = advanceLookCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSectionBeans(List<SectionBean> sectionBeans) {
        this.sectionBeans = sectionBeans;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(title);
        // Each section goes through SectionBean.writeToParcel, so the nested field order must
        // match SectionBean's Parcel constructor.
        parcel.writeTypedList(sectionBeans);
    }

    @Entity(tableName = "db_section_bean")
    public static class SectionBean implements Parcelable {

        // section_id
        @SerializedName("section_id")
        @PrimaryKey
        @NonNull
        private String id;

        // 段标题
        @SerializedName("section_title")
        private String title;

        // 章id
        @SerializedName("chapter_id")
        private String chapterId;

        /**
         * isSelected is UI-only state: Room ignores it, it has no JSON key, and it is not
         * parcelled, so a rebuilt or reloaded section always starts unselected.
         */
        @Ignore
        private boolean isSelected;

        // 学习进度类型，0:未学习，1010学习中，2010完成学习
        @SerializedName("study_status")
        private int progressStatus;

        @Ignore
        @SerializedName("study_percent")
        private double studyPercent;

        @Ignore
        @SerializedName("try_status")
        private int audition;

        // 资源类型，1视频录播，2音频录播，3直播预告，4直播中，5直播回放
        @SerializedName("target_type")
        private int type;

        // 媒体时间
        @SerializedName("media_length")
        private int mediaTime;

        @SerializedName("media_size")
        private long fileSize;

        private String chapterTitle;

        private String courseId;

        @SerializedName("media_path")
        @Ignore
        private String mediaPath;

        // 直播时间
        @SerializedName("teaser_time")
        @Ignore
        private String teaserTime;

        /**
         * Reads eight values in writeToParcel's order. studyPercent, mediaPath, teaserTime,
         * chapterTitle and courseId are not carried, so they keep their default values.
         */
        public SectionBean(Parcel parcel) {
            id = parcel.readString();
            title = parcel.readString();
            chapterId = parcel.readString();
            progressStatus = parcel.readInt();
            type = parcel.readInt();
            mediaTime = parcel.readInt();
            fileSize = parcel.readLong();
            audition = parcel.readInt();
        }

        public static final Creator<SectionBean> CREATOR = new Creator<SectionBean>() {
            @Override
            public SectionBean createFromParcel(Parcel in) {
                return new SectionBean(in);
            }

            @Override
            public SectionBean[] newArray(int size) {
                return new SectionBean[size];
            }
        };

        /**
         * Picks the largest unit the size reaches using 1024-based steps, and drops the decimal
         * above 100 of a unit. For example, 1,572,864 bytes gives "1.5 MB", 157,286,400 bytes
         * gives "150 MB", and 3,221,225,472 bytes gives "3.0 GB".
         */
        public String byteToMB() {
            if (fileSize >= 1073741824L) {
                return String.format("%.1f GB", fileSize / 1073741824F);
            } else if (fileSize >= 1048576L) {
                float mb = fileSize / 1048576F;
                return String.format(mb > 100 ? "%.0f MB" : "%.1f MB", mb);
            } else if (fileSize > 1024L) {
                float kb = fileSize / 1024F;
                return String.format(kb > 100 ? "%.0f KB" : "%.1f KB", kb);
            } else
                return String.format("%d B", fileSize);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // 外部存储可用时使用其下载目录，否则使用内部文件目录
        private String getDefaultSaveRootPath(Context context) {
            // All three checks must pass for the external download folder to be used. If any one
            // fails, the app-private files directory is used instead.
            if (context.getExternalCacheDir() != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && Environment.getExternalStorageDirectory().getFreeSpace() > 0) {
                return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            } else
                return context.getFilesDir().getAbsolutePath();
        }

        public int getAudition() {
            return audition;
        }

        public String getChapterId() {
            return chapterId;
        }

        public String getChapterTitle() {
            return chapterTitle;
        }

        public String getCourseId() {
            return courseId;
        }

        public long getFileSize() {
            return fileSize;
        }

        @NonNull
        public String getId() {
            return id;
        }

        // 自直播时间起经过的时长，格式为 时:分:秒
        public String getLivingTime() {
            // teaserTime must match this pattern. Any other format raises ParseException and is
            // handled below.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date finishTime = simpleDateFormat.parse(teaserTime);
                long diff = new Date().getTime() - finishTime.getTime();
                // Hours are not wrapped at 24. A difference of 3,725,000 ms gives hour 1, min 62 %
                // 60 = 2 and sec 3725 % 60 = 5, so the result is "01:02:05". Two days gives
                // "48:00:00".
                long hour = diff / (1000 * 3600);
                long min = (diff / (60 * 1000)) % 60;
                long sec = (diff / 1000) % 60;
                String hourStr, minStr, secStr;
                // Pads each part to two digits with a leading zero, so 7 becomes "07" and values
                // from 10 up stay as they are.
                hourStr = hour >= 10 ? String.valueOf(hour) : String.format("0%s", String.valueOf(hour));
                minStr = min >= 10 ? String.valueOf(min) : String.format("0%s", String.valueOf(min));
                secStr = sec >= 10 ? String.valueOf(sec) : String.format("0%s", String.valueOf(sec));
                return String.format("%s:%s:%s", hourStr, minStr, secStr);
            } catch (ParseException e) {
                e.printStackTrace();
                // If the time cannot be parsed, the raw teaserTime text is returned so the caller
                // still has something to display.
                return teaserTime;
            }
        }

        public String getLocalPath(Context context) {
            // Only type 2 (audio) gets ".mp3"; every other type, including live types, gets
            // ".mp4". The title is used as the file name unchanged, so title "Intro" with type 2
            // gives "<root>/Intro.mp3".
            String suffix = type == 2 ? ".mp3" : ".mp4";
            return String.format("%s/%s%s",
                    getDefaultSaveRootPath(context), title, suffix);
        }

        public String getMediaPath() {
            return mediaPath;
        }

        public int getMediaTime() {
            return mediaTime;
        }

        public int getProgressStatus() {
            return progressStatus;
        }

        public String getProgressStatusText() {
            // For status 1010 the percent is truncated by the int cast, so studyPercent 0.456
            // gives "学习中(45%)". Any status other than 0, 1010 or 2010 gives an empty string.
            return progressStatus == 0 ? "未学习" :
                    progressStatus == 1010 ?
                            String.format("学习中(%s%s)", (int) (studyPercent * 100), "%") :
                            progressStatus == 2010 ? "已完成" : "";
        }

        public String getTeaserTime() {
            return teaserTime;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        /**
         * Covers types 1 to 5 from the field comment. Any other value gives an empty string.
         */
        public String getTypeText() {
            return type == 1 ? "视频录播" :
                    type == 2 ? "音频录播" :
                            type == 3 ? "直播预告" :
                                    type == 4 ? "直播中" :
                                            type == 5 ? "直播回放" : "";
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setAudition(int audition) {
            this.audition = audition;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public void setChapterTitle(String chapterTitle) {
            this.chapterTitle = chapterTitle;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public void setId(@NonNull String id) {
            this.id = id;
        }

        public void setMediaTime(int mediaTime) {
            this.mediaTime = mediaTime;
        }

        public void setProgressStatus(int progressStatus) {
            this.progressStatus = progressStatus;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(title);
            parcel.writeString(chapterId);
            parcel.writeInt(progressStatus);
            parcel.writeInt(type);
            parcel.writeInt(mediaTime);
            parcel.writeLong(fileSize);
            parcel.writeInt(audition);
        }

        /**
         * Gives Room and Gson a no-argument way to create a section. The Parcel constructor is
         * used only through CREATOR.
         */
        public SectionBean() {
        }
    }
}
