/*
 * Immutable title and description pair, set only through the constructor since the class has no
 * setters.
 */
package com.torlavex.common.mySdk.entity;

/**
 * One row of a fixed entry list (the ways to earn points).
 */
public class EntranceBean {
    private String title;
    private String desc;

    public EntranceBean(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
