/*
 * A read-only list item for offline payment. It is Serializable so a chosen item can travel
 * between screens, and its title and price fill the OffLinePaymentContentAdapter rows.
 */
package com.torlavex.library.payment.data.entity;

import java.io.Serializable;

/**
 * 线下支付的对象（课程、套餐等），选中后以 "bean" 返回
 */
public class OfflineTargetBean implements Serializable {
    private String id;
    private String title;
    private double price;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }
}
