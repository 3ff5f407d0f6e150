package com.torlavex.module.college.core.data.entity;

/**
 * 首页课程卡片下的小节
 */
public class HomeSectionBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
