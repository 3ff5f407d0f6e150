/*
 * Carries one comment with its counters and its replies. The like count and like flag are the only
 * values with setters, so they are the only ones that can be changed in place after creation.
 */
package com.torlavex.module.college.core.data.entity;

import java.util.List;

/**
 * 评论及其回复
 */
public class CommentBean {
    private String id;
    private String userName;
    private String userHeadPortrait;
    private String content;
    private String createTime;
    private int likeTotal;
    private int replyTotal;
    private int isLike;
    private List<ReplyBean> replyList;
    /**
     * Public flag outside the getter pattern; it starts false until something assigns it.
     */
    public boolean ableClickLike;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadPortrait() {
        return userHeadPortrait;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public int getReplyTotal() {
        return replyTotal;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this comment; it is null
     * when nothing set it.
     */
    public List<ReplyBean> getReplyBeanPageBean() {
        return replyList;
    }

    public static class ReplyBean {
        private String nickName;
        private String content;

        public String getNickName() {
            return nickName;
        }

        public String getContent() {
            return content;
        }
    }
}
