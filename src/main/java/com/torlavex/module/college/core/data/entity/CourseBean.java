/*
 * Gson fills the fields from the serialized keys. Only the section list has a setter, so it can be
 * swapped after parsing while every other field stays as received.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 课程（列表、首页卡片、搜索结果）：course_newst 1 为新课
 */
public class CourseBean {
    @SerializedName("course_id")
    private String id;
    @SerializedName("course_title")
    private String title;
    @SerializedName("course_summary")
    private String desc;
    @SerializedName("course_poster")
    private String coverUrl;
    @SerializedName("highlight_summary")
    private String highlightSummary;
    @SerializedName("price_new")
    private double price;
    @SerializedName("price_old")
    private double oldPrice;
    /**
     * totalCount is filled from count_sale, not from a section count.
     */
    @SerializedName("count_section")
    private int totalSection;
    @SerializedName("count_sale")
    private int totalCount;
    @SerializedName("course_newst")
    private int isNew;
    @SerializedName("section_list")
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

    /**
     * Converts by strict comparison: 1 gives true, while 0, 2 or a missing key (left at 0) all
     * give false.
     */
    public boolean isNew() {
        return isNew == 1;
    }

    public List<HomeSectionBean> getSectionBeans() {
        return sectionBeans;
    }

    /**
     * Stores the given reference as is; passing null makes getSectionBeans return null.
     */
    public void setSectionBeans(List<HomeSectionBean> sectionBeans) {
        this.sectionBeans = sectionBeans;
    }
}
