/*
 * Holds the full details of one shared present: content info, section and question counts, invite
 * and score numbers, and the users who received it. Entries parsed from receive_user are the
 * ReceivedUserInfo rows that ReceivedUserAdapter binds, one per user. detailsList is only stored
 * and returned here. Its setter lets callers fill it after parsing, and its KVEntity type fits key
 * and value adapters such as PresentDetailsAdapter.
 */
package com.torlavex.module.activities.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 赠课分享详情的实体类
 */
public class PresentSharedDetailsBean {
    /** 赠课分享ID */
    @SerializedName("give_id")
    private String id;
    /** 需邀请人数 */
    @SerializedName("give_user_count")
    private int giveUserCount;
    /** 过期时间 */
    @SerializedName("give_expire_in")
    private int giveExpireIn;
    /** 分享时间 */
    @SerializedName("share_time")
    private String shareTime;
    /** 内容ID */
    @SerializedName("content_id")
    private String contentId;
    /** 课程标题 */
    @SerializedName("content_title")
    private String contentTitle;
    /** 内容类型(1课程包, 2课程, 3题库) */
    @SerializedName("content_type")
    private int contentType;
    /** 赠课封面地址 */
    @SerializedName("content_poster")
    private String contentPoster;
    /** 课程概述 */
    @SerializedName("course_summary")
    private String courseSummary;
    /** 课程内容节数 */
    @SerializedName("count_section")
    private int amountOfSection;
    /** 题库问题总数 */
    @SerializedName("count_question")
    private int amountOfQuestion;
    /** 邀请人数 */
    @SerializedName("count_sale")
    private int amountOfPeople;
    /** 分享学分 */
    @SerializedName("share_score")
    private int shareScore;
    /** 领取学分 */
    @SerializedName("receive_score")
    private int receiveScore;
    /** 领取用户列表 */
    @SerializedName("receive_user")
    private List<ReceivedUserInfo> userInfoList;
    /** 详情列表 */
    private List<KVEntity> detailsList;

    public int getAmountOfPeople() {
        return amountOfPeople;
    }

    public int getAmountOfQuestion() {
        return amountOfQuestion;
    }

    public int getAmountOfSection() {
        return amountOfSection;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * give_expire_in is parsed as an int, unlike shareTime, which stays a string; no unit or
     * conversion is applied here.
     */
    public int getGiveExpireIn() {
        return giveExpireIn;
    }

    public int getGiveUserCount() {
        return giveUserCount;
    }

    public int getReceiveScore() {
        return receiveScore;
    }

    public int getShareScore() {
        return shareScore;
    }

    public String getId() {
        return id;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentPoster() {
        return contentPoster;
    }

    public String getCourseSummary() {
        return courseSummary;
    }

    public String getShareTime() {
        return shareTime;
    }

    /**
     * Returns the stored list itself, which is null when receive_user was absent from the parsed
     * data.
     */
    public List<ReceivedUserInfo> getUserInfoList() {
        return userInfoList;
    }

    public List<KVEntity> getDetailsList() {
        return detailsList;
    }

    /**
     * Stores the given list reference without copying it, so later changes the caller makes to
     * that list show through getDetailsList.
     */
    public void setDetailsList(List<KVEntity> detailsList) {
        this.detailsList = detailsList;
    }

    /**
     * One receiving user parsed from JSON: id, avatar URL, name and receive time, all kept as
     * strings.
     */
    public static class ReceivedUserInfo {
        /** 用户ID */
        @SerializedName("user_id")
        private String userId;
        /** 用户头像 */
        @SerializedName("user_avatar")
        private String headPortrait;
        /** 用户昵称 */
        @SerializedName("user_name")
        private String userName;
        /** 领取时间 */
        @SerializedName("receive_time")
        private String receiveTime;

        public String getHeadPortrait() {
            return headPortrait;
        }

        /**
         * Raw receive_time string; ReceivedUserAdapter appends 领取 to it without reformatting.
         */
        public String getReceiveTime() {
            return receiveTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
