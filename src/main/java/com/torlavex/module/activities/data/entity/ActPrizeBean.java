/*
 * Gson model of one prize. The type decides which id matters: types 1 and 2 use id, while any
 * other type uses questionBankId, as InvitedUserDetailsActivity does. getIsOwn reports whether the
 * prize is already owned. An owned prize opens its content; an unowned one can be exchanged.
 */
package com.torlavex.module.activities.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 邀请活动的奖品（课程包、课程或题库）
 */
public class ActPrizeBean {
    /** 奖品ID（课程包ID、课程ID或题库ID） */
    @SerializedName("prize_id")
    private String id;
    /** 奖品类型(1课程包, 2课程, 3题库) */
    @SerializedName("prize_type")
    private int type;
    @SerializedName("title")
    private String title;
    @SerializedName("teacher_name")
    private String teacherName;
    /** 题库ID，题库奖品才有 */
    @SerializedName("question_bank_id")
    private String questionBankId;
    @SerializedName("cover_url")
    private String coverUrl;
    /** 是否已兑换 */
    @SerializedName("is_own")
    private boolean isOwn;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getQuestionBankId() {
        return questionBankId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean getIsOwn() {
        return isOwn;
    }
}
