/*
 * One section entry, an id and a title, filled by Gson from the section_id and section_title keys;
 * CourseBean keeps a list of these.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 首页课程卡片下的小节
 */
public class HomeSectionBean {
    @SerializedName("section_id")
    private String id;
    @SerializedName("section_title")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
