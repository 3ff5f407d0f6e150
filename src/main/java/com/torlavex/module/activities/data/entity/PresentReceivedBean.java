/*
 * Holds one received present course or question bank entry, read from snake_case JSON keys through
 * SerializedName. Every getter returns the parsed value unchanged, and times stay raw strings.
 */
package com.torlavex.module.activities.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 领取的赠课
 */
public class PresentReceivedBean {
    /** 课程ID */
    @SerializedName("course_id")
    private String courseId;
    /** 课程标题 */
    @SerializedName("course_title")
    private String courseTitle;
    /** 过期状态(0:未过期, 1:已过期) */
    @SerializedName("expire_status")
    private int expireStatus;
    /** 过期时间 */
    @SerializedName("expire_time")
    private String expireTime;
    /** 领取时间 */
    @SerializedName("receive_time")
    private String receiveTime;
    /** 题库ID */
    @SerializedName("subject_id")
    private String subjectId;
    /** 题库标题 */
    @SerializedName("subject_title")
    private String subjectTitle;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    /**
     * Returned unchanged as an int; this class converts none of its values.
     */
    public int getExpireStatus() {
        return expireStatus;
    }

    /**
     * Unformatted, unlike CouponDetailsBean.getExpireTime, which passes its value through
     * DateUtil.format.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }
}
