/*
 * A live session's read-only values with no setters or constructor; the cover and begin time are
 * strings kept exactly as received.
 */
package com.torlavex.module.college.core.data.entity.live;

/**
 * 正在直播
 */
public class LivingBean {
    private String id;
    private String title;
    private String desc;
    private String beginTime;
    private String teacherName;
    private String coverUrl;
    /**
     * Plain int counters that stay 0 when nothing sets them.
     */
    private int totalSection;
    private int totalPay;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getTotalSection() {
        return totalSection;
    }

    public int getTotalPay() {
        return totalPay;
    }
}
