/*
 * A notice whose read flag is stored as an int but read back as a boolean.
 */
package com.torlavex.module.college.core.data.entity;

/**
 * 系统消息：isLook 1 已读
 */
public class MessageNoticeBean {
    private String id;
    private String title;
    private String content;
    private String createTime;
    private int isLook;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Only exactly 1 counts as read, so setIsLook(1) marks a notice read and any other value marks
     * it unread.
     */
    public boolean getIsLook() {
        return isLook == 1;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }
}
