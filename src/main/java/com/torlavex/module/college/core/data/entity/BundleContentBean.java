package com.torlavex.module.college.core.data.entity;

/**
 * 套餐内容：type 2 为题库
 */
public class BundleContentBean {
    private String id;
    private int type;
    private String title;
    private String coverUrl;
    private double price;
    private double oldPrice;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public double getPrice() {
        return price;
    }

    public double getOldPrice() {
        return oldPrice;
    }
}
