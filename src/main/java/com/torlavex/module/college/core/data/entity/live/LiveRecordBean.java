/*
 * A live recording held as read-only values with no setters or constructor. The begin time stays a
 * raw string, and the duration is an int that is 0 when nothing set it.
 */
package com.torlavex.module.college.core.data.entity.live;

/**
 * 直播回放：duration 为秒
 */
public class LiveRecordBean {
    private String id;
    private String title;
    private String desc;
    private String beginTime;
    private String teacherName;
    private int duration;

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

    public int getDuration() {
        return duration;
    }
}
