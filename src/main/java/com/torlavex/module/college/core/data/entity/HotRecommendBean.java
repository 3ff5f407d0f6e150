/*
 * Wraps a list of courses; the list is null if nothing set it.
 */
package com.torlavex.module.college.core.data.entity;

import java.util.List;

/**
 * 热门推荐
 */
public class HotRecommendBean {
    private List<CourseBean> courseList;

    public List<CourseBean> getCourseList() {
        return courseList;
    }
}
