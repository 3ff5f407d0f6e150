/*
 * Gson model of one activity in the list. Its id and joinedId match the two arguments of
 * InvitedUserDetailsActivity.start; joinedId is empty or absent when the user has not joined.
 */
package com.torlavex.module.activities.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 活动列表中的一个活动
 */
public class ActivitiesBean {
    /** 活动ID */
    @SerializedName("activity_id")
    private String id;
    /** 当前用户参与的ID（未参与为空） */
    @SerializedName("participation_id")
    private String joinedId;
    /** 封面 */
    @SerializedName("cover_url")
    private String coverUrl;
    /** 标题 */
    @SerializedName("title")
    private String title;
    /** 概述 */
    @SerializedName("summary")
    private String summary;

    public String getId() {
        return id;
    }

    public String getJoinedId() {
        return joinedId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
