/*
 * Gson maps one bundle content item onto these read-only fields through the serialized names,
 * which must match the server's JSON keys exactly. Renaming a Java field is harmless, but changing
 * an annotation breaks parsing.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 套餐内容：type 2 为题库
 */
public class BundleContentBean {
    @SerializedName("content_id")
    private String id;
    @SerializedName("content_type")
    private int type;
    @SerializedName("content_title")
    private String title;
    @SerializedName("content_poster")
    private String coverUrl;
    @SerializedName("price_new")
    private double price;
    @SerializedName("price_old")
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
