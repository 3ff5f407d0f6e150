/*
 * Holds one shared present parsed from JSON: the content it gives, how many people must be
 * invited, how many copies exist and when it was shared. Every getter returns the parsed value
 * unchanged.
 */
package com.torlavex.module.activities.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 已分享的赠课的bean
 */
public class PresentSharedBean {
    /** 课程ID */
    @SerializedName("content_id")
    private String contentId;
    /** 标题 */
    @SerializedName("content_title")
    private String contentTitle;
    /** 赠课类型(1课程包, 2课程, 3题库) */
    @SerializedName("content_type")
    private int contentType;
    /** 赠课ID */
    @SerializedName("give_id")
    private String id;
    /** 需邀请人数 */
    @SerializedName("give_user_count")
    private int needNumberPeople;
    /**
     * Share time kept as the raw share_time string; nothing here formats it.
     */
    @SerializedName("share_time")
    private String shareTime;
    /**
     * Title of the give itself, read from give_title, which is separate from contentTitle, the
     * content's own title.
     */
    @SerializedName("give_title")
    private String title;
    /** 总赠课份数 */
    @SerializedName("give_count")
    private int totalNumberPeople;

    public String getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public int getContentType() {
        return contentType;
    }

    public String getId() {
        return id;
    }

    public int getNeedNumberPeople() {
        return needNumberPeople;
    }

    public String getShareTime() {
        return shareTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalNumberPeople() {
        return totalNumberPeople;
    }
}
