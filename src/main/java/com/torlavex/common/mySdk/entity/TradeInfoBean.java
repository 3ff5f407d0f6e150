/*
 * Read-only record filled by JSON parsing; countView is a primitive int, so a missing count reads
 * as 0, while missing strings read as null.
 */
package com.torlavex.common.mySdk.entity;

/**
 * 行业资讯. highlightSummary is the search hit as HTML, empty outside search.
 */
public class TradeInfoBean {
    private String id;
    private String title;
    private String highlightSummary;
    private String coverUrl;
    private String desc;
    /**
     * Kept as the raw string from the data; nothing here parses it.
     */
    private String time;
    private int countView;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHighlightSummary() {
        return highlightSummary;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public int getCountView() {
        return countView;
    }
}
