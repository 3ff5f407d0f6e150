/*
 * A header row model built in code rather than parsed. Each constructor fills the fields for one
 * use and leaves the other use's field at its default.
 */
package com.torlavex.module.college.core.data.entity;

/**
 * 栏目标题：id 为栏目类型，count 为搜索结果数
 */
public class TitleBean {
    private String id;
    private String title;
    private String subTitle;
    private int count;
    /**
     * Starts false with either constructor and changes only through setShowMore.
     */
    private boolean showMore;

    public TitleBean(String id, String title, String subTitle) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
    }

    /**
     * In this form, subTitle stays null; the other constructor leaves count at 0.
     */
    public TitleBean(String id, String title, int count) {
        this.id = id;
        this.title = title;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getCount() {
        return count;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
