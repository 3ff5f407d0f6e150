/*
 * Read-only holder for one question: its text and images, the asker, two creation-time strings for
 * different screens, an answer count and a nested AnswerBean. There are no setters or
 * constructors, so every value is filled in by deserialization.
 */
package com.torlavex.module.community.core.data.entity;

import java.util.List;

/**
 * 问题: a question of the community's question-and-answer pages, with its best answer.
 */
public class QuestionBean {
    private String title;
    private String content;
    private List<String> imagePath;
    private String askUser;
    private String askUserHeaderPortrait;
    private String userNameInDetail;
    private String createTime;
    private String createTimeInMyList;
    private int amountOfAnswer;
    /**
     * Holds a complete AnswerBean, so that answer's like and adoption fields can be reached from
     * the question too.
     */
    private AnswerBean answerBean;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImagePath() {
        return imagePath;
    }

    public String getAskUser() {
        return askUser;
    }

    public String getAskUserHeaderPortrait() {
        return askUserHeaderPortrait;
    }

    public String getUserNameInDetail() {
        return userNameInDetail;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateTimeInMyList() {
        return createTimeInMyList;
    }

    public int getAmountOfAnswer() {
        return amountOfAnswer;
    }

    public AnswerBean getAnswerBean() {
        return answerBean;
    }
}
