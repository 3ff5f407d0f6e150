/*
 * An upcoming live session held as read-only values with no setters or constructor; the begin time
 * stays a raw string, and the text field is named desc.
 */
package com.torlavex.module.college.core.data.entity.live;

/**
 * 直播预告
 */
public class LiveAdvanceBean {
    private String courseId;
    private String title;
    private String desc;
    private String beginTime;
    private String teacherName;

    public String getCourseId() {
        return courseId;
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
}
