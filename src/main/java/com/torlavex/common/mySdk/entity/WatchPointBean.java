/*
 * Read-only post record filled by JSON parsing, carrying its own text and media plus a copy of the
 * teacher's name and portrait rather than a TeacherBean.
 */
package com.torlavex.common.mySdk.entity;

import java.util.List;

/**
 * 观点 (a teacher's post): text with cover images or one video.
 */
public class WatchPointBean {
    private String title;
    private String content;
    /**
     * Nothing in this class checks that only one of coverUrlList and videoUrl is set, so readers
     * must handle both, either or neither.
     */
    private List<String> coverUrlList;
    private String videoUrl;
    private String teacherName;
    private String teacherHeadPortrait;
    private int amountViews;
    private String createTime;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getCoverUrlList() {
        return coverUrlList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherHeadPortrait() {
        return teacherHeadPortrait;
    }

    public int getAmountViews() {
        return amountViews;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
