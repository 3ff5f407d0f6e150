/*
 * Groups one result page each for courses, teachers and news items into one object. Each page is
 * null when nothing filled it, so callers must check each page separately.
 */
package com.torlavex.module.college.core.data.entity;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.http.bean.PageBean;

/**
 * 综合搜索：课程、老师、资讯各一页
 */
public class FullSearchBean {
    private PageBean<CourseBean> coursePage;
    private PageBean<TeacherBean> teacherPage;
    private PageBean<TradeInfoBean> newsPage;

    public PageBean<CourseBean> getCoursePage() {
        return coursePage;
    }

    public PageBean<TeacherBean> getTeacherPage() {
        return teacherPage;
    }

    public PageBean<TradeInfoBean> getNewsPage() {
        return newsPage;
    }
}
