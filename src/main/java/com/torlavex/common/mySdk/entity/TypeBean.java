/*
 * Tree node of categories in which each node may hold child nodes of the same type; unlike the
 * other beans it has setters, so code can build or adjust a tree locally as well as parse one.
 */
package com.torlavex.common.mySdk.entity;

import java.util.List;

/**
 * 分类 (a category with its sub-categories), also used for the local sort and filter options.
 */
public class TypeBean {
    private String id;
    private String title;
    /** set on the local "全部" child: the title of the category it stands for */
    private String parentTitle;
    /**
     * Null when built by the two-argument constructor or parsed without children, so a leaf check
     * must handle null as well as an empty list.
     */
    private List<TypeBean> children;

    public TypeBean() {
    }

    public TypeBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public TypeBean(String id, String title, List<TypeBean> children) {
        this.id = id;
        this.title = title;
        this.children = children;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public List<TypeBean> getChildren() {
        return children;
    }

    public void setChildren(List<TypeBean> children) {
        this.children = children;
    }
}
