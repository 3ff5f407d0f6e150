package com.torlavex.module.college.core.data.entity;

/**
 * 套餐详情：isBuy 1 已购买
 */
public class BundleDetailsBean {
    private String id;
    private String title;
    private String summary;
    private String desc;
    private String coverUrl;
    private String shareUrl;
    private double price;
    private double oldPrice;
    private int amountSale;
    private int amountContent;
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
