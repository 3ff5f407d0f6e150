/*
 * Holds a bundle's detail data, filled by Gson through the serialized names. There are no setters,
 * so values change only by parsing a new response.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 套餐详情：isBuy 1 已购买
 */
public class BundleDetailsBean {
    @SerializedName("package_id")
    private String id;
    @SerializedName("package_title")
    private String title;
    @SerializedName("package_summary")
    private String summary;
    @SerializedName("package_description")
    private String desc;
    @SerializedName("package_poster")
    private String coverUrl;
    @SerializedName("share_url")
    private String shareUrl;
    /**
     * A missing price key leaves the field at 0.0, because the class has no constructor that sets
     * it.
     */
    @SerializedName("price_new")
    private double price;
    @SerializedName("price_old")
    private double oldPrice;
    @SerializedName("count_sale")
    private int amountSale;
    @SerializedName("count_item")
    private int amountContent;
    /**
     * An absent have_status key leaves this at 0, which the class rule reads as not bought. No
     * boolean getter is given, so callers compare against 1 themselves.
     */
    @SerializedName("have_status")
    private int isBuy;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public double getPrice() {
        return price;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public int getAmountSale() {
        return amountSale;
    }

    public int getAmountContent() {
        return amountContent;
    }

    public int getIsBuy() {
        return isBuy;
    }
}
