/*
 * Holds the coupon home screen's three coupon lists: available, expired and owned. Each getter
 * returns the stored list itself, not a copy.
 */
package com.torlavex.module.activities.data.entity;

import com.torlavex.common.mySdk.entity.CouponBean;

import java.util.List;

/**
 * 优惠券主页的bean
 */
public class CouponHomeBean {

    private List<CouponBean> availableList;
    private List<CouponBean> expiredList;
    private List<CouponBean> ownedList;

    public List<CouponBean> getAvailableList() {
        return availableList;
    }

    public List<CouponBean> getExpiredList() {
        return expiredList;
    }

    public List<CouponBean> getOwnedList() {
        return ownedList;
    }
}
