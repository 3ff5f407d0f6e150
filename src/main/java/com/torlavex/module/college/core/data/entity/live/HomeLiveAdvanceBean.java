/*
 * An upcoming live session kept as read-only values with no setters or constructor, with the start
 * time held as an unparsed string.
 */
package com.torlavex.module.college.core.data.entity.live;

/**
 * 首页直播预告：time 为开播时间 yyyy-MM-dd HH:mm:ss
 */
public class HomeLiveAdvanceBean {
    private String courseId;
    private String title;
    private String summary;
    private String time;
    private String teacherName;

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTime() {
        return time;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
