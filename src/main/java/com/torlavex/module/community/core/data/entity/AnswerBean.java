/*
 * Data holder for one answer as the server sends it. The like count, the like status and the
 * adoption status are the only fields with setters, so they are the only values the client can
 * change after the object is filled.
 */
package com.torlavex.module.community.core.data.entity;

import java.util.List;

/**
 * 回答: an answer to a question, with its likes (thumbStatus 1: liked by this user) and adoption
 * (adoptionStatus 1: adopted).
 */
public class AnswerBean {
    private String content;
    /**
     * Image URL strings, kept exactly as the server sends them.
     */
    private List<String> imagePath;
    private String headPortrait;
    /**
     * userNameInDetail and userNameInList are separate server fields, each holding the name shown
     * on its own screen.
     */
    private String userNameInDetail;
    private String userNameInList;
    private String createTime;
    private int amountOfThumb;
    private int thumbStatus;
    private int adoptionStatus;

    public String getContent() {
        return content;
    }

    public List<String> getImagePath() {
        return imagePath;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getUserNameInDetail() {
        return userNameInDetail;
    }

    public String getUserNameInList() {
        return userNameInList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getAmountOfThumb() {
        return amountOfThumb;
    }

    public void setAmountOfThumb(int amountOfThumb) {
        this.amountOfThumb = amountOfThumb;
    }

    public int getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(int thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public int getAdoptionStatus() {
        return adoptionStatus;
    }

    public void setAdoptionStatus(int adoptionStatus) {
        this.adoptionStatus = adoptionStatus;
    }
}
