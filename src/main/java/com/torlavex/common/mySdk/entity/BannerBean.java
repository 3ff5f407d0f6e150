/*
 * One banner's image address, readable but never set here.
 */
package com.torlavex.common.mySdk.entity;

/**
 * 首页轮播图.
 */
public class BannerBean {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
