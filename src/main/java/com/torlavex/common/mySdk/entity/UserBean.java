/*
 * User record parsed from JSON and cached by UserCache; every field is read-only, with no setters.
 */
package com.torlavex.common.mySdk.entity;

/**
 * 用户. The same bean carries the activity figures (saas-user/endpoint/user-info/activity-info) and the learning count.
 */
public class UserBean {
    private String id;
    private String name;
    private String headPortrait;
    private String invitationCode;
    private int amountJoinActivity;
    private int signInStatus;
    /**
     * A boxed Integer, unlike the other counts, so it stays null when the data has no learning
     * count and can be told apart from 0; unboxing it into an int would then throw
     * NullPointerException.
     */
    private Integer amountCourse;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getAmountJoinActivity() {
        return amountJoinActivity;
    }

    public int getSignInStatus() {
        return signInStatus;
    }

    public Integer getAmountCourse() {
        return amountCourse;
    }
}
