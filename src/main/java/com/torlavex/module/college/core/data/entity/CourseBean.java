package com.torlavex.module.college.core.data.entity;

import java.util.List;

/**
 * 课程（列表、首页卡片、搜索结果）
 */
public class CourseBean {
    private String id;
    private String title;
    private String desc;
    private String coverUrl;
    private String highlightSummary;
    private double price;
    private double oldPrice;
    private int totalSection;
    private int totalCount;
    private boolean isNew;
    private List<HomeSectionBean> sectionBeans;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getHighlightSummary() {
        return highlightSummary;
    }

    public double getPrice() {
        return price;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public int getTotalSection() {
        return totalSection;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isNew() {
        return isNew;
    }

    public List<HomeSectionBean> getSectionBeans() {
        return sectionBeans;
    }

    public void setSectionBeans(List<HomeSectionBean> sectionBeans) {
        this.sectionBeans = sectionBeans;
    }
}
