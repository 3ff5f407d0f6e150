/*
 * Gson fills only the serialized fields. convertData must then run once before the data is used:
 * it fills the transient dates and joinedCount and replaces null lists with empty ones.
 * getProgress and the date getters depend on that call.
 */
package com.torlavex.module.activities.data.entity;

import com.google.gson.annotations.SerializedName;

import app.ui.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 邀请活动详情：活动信息、已邀请的用户和奖品
 */
public class ActivityDetailsBean {
    /**
     * convertData reads this without a null check, so the response must contain act_info.
     */
    @SerializedName("act_info")
    private ActInfo actInfo;
    /** 已邀请的用户 */
    @SerializedName("joined_users")
    private List<JoinedUserInfo> joinedUserList;
    /** 奖品 */
    @SerializedName("prizes")
    private List<ActPrizeBean> prizeList;
    /** 已邀请人数（convertData 补位前的用户数） */
    private transient int joinedCount;

    /**
     * Parses the two times and pads the user list with empty slots up to the number to invite,
     * so the grid shows one "邀请好友" cell per friend still missing.
     */
    public void convertData() {
        actInfo.actEndTime = DateUtil.parseDate(actInfo.actEndTimeText);
        actInfo.joinedExpireTime = DateUtil.parseDate(actInfo.joinedExpireTimeText);
        if (joinedUserList == null) {
            joinedUserList = new ArrayList<>();
        }
        if (prizeList == null) {
            prizeList = new ArrayList<>();
        }
        // joinedCount is taken before padding. For example, inviteCount 5 with 2 users gives
        // joinedCount 2 and three empty JoinedUserInfo entries. If the list already has
        // inviteCount users or more, nothing is added. Call this once per parsed object, because a
        // second call would count the padded entries as joined.
        joinedCount = joinedUserList.size();
        while (joinedUserList.size() < actInfo.inviteCount) {
            joinedUserList.add(new JoinedUserInfo());
        }
    }

    public ActInfo getActInfo() {
        return actInfo;
    }

    public List<JoinedUserInfo> getJoinedUserList() {
        return joinedUserList;
    }

    public List<ActPrizeBean> getPrizeList() {
        return prizeList;
    }

    /**
     * Share of the friends to invite who have joined, 0 to 1.
     */
    public float getProgress() {
        // Examples: 2 of 5 gives 0.4, and 6 of 5 is capped at 1. inviteCount 0 returns 0 instead
        // of the NaN or Infinity that float division by zero would give.
        return actInfo.inviteCount == 0 ? 0 : Math.min(1f, (float) joinedCount / actInfo.inviteCount);
    }

    /**
     * The times arrive as text; the Date versions exist only after the outer convertData has run.
     */
    public static class ActInfo {
        @SerializedName("activity_id")
        private String id;
        /** 当前用户参与的ID（未参与为空） */
        @SerializedName("participation_id")
        private String joinedId;
        private String title;
        /** 活动规则 */
        private String summary;
        /** 参与状态(-1未参与, 1010邀请中, 1020已达成可兑换) */
        @SerializedName("act_status")
        private int actStatus;
        /** 需邀请人数 */
        @SerializedName("invite_count")
        private int inviteCount;
        @SerializedName("act_end_time")
        private String actEndTimeText;
        /** 参与的失效时间 */
        @SerializedName("joined_expire_time")
        private String joinedExpireTimeText;
        /**
         * Gson skips transient fields, so these stay null until convertData parses the text
         * fields.
         */
        private transient Date actEndTime;
        private transient Date joinedExpireTime;

        public String getId() {
            return id;
        }

        public String getJoinedId() {
            return joinedId;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public int getActStatus() {
            return actStatus;
        }

        public Date getActEndTime() {
            return actEndTime;
        }

        public Date getJoinedExpireTime() {
            return joinedExpireTime;
        }
    }

    /**
     * The entries that convertData pads in have both fields null.
     */
    public static class JoinedUserInfo {
        @SerializedName("user_avatar")
        private String headPortrait;
        @SerializedName("user_name")
        private String userName;

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getUserName() {
            return userName;
        }
    }
}
