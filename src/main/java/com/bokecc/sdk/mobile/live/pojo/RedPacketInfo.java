/*
 * Carries one red packet's id, live id, and integer timing and sliding-rate values. They are
 * copied from a JSON object at construction and afterwards change only through setters. The
 * numbers are kept exactly as sent, with no unit conversion.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 描述: 红包信息
 */
public class RedPacketInfo {

    /**
     * 红包ID
     */
    private String id;

    /**
     * 红包持续时间
     */
    private int duration;
    /**
     * 红包开始时间
     */
    private int startTime;
    /**
     * 当前时间
     */
    private int currentTime;

    /**
     * 手势滑动速率
     */
    private int slidingRate;
    /*
    * 直播ID
    * */
    private String liveId;

    /**
     * Each key is copied only if present, so missing strings stay null and missing numbers stay 0.
     * A present value that optInt cannot read as a number becomes 0. jsonObject must not be null,
     * because has is called on it directly.
     */
    public RedPacketInfo(JSONObject jsonObject) {
        if (jsonObject.has("id")) {
            id = jsonObject.optString("id");
        }

        if (jsonObject.has("duration")) {
            duration = jsonObject.optInt("duration");
        }

        if (jsonObject.has("startTime")) {
            startTime = jsonObject.optInt("startTime");
        }

        if (jsonObject.has("currentTime")) {
            currentTime = jsonObject.optInt("currentTime");
        }

        if (jsonObject.has("slidingRate")) {
            slidingRate = jsonObject.optInt("slidingRate");
        }

        if (jsonObject.has("liveId")) {
            liveId = jsonObject.optString("liveId");
        }
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getSlidingRate() {
        return slidingRate;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setSlidingRate(int slidingRate) {
        this.slidingRate = slidingRate;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * Lists every field for logging. liveId is printed without the quotes that surround id.
     */
    @Override
    public String toString() {
        return "RedPacketInfo{" +
                "id='" + id + '\'' +
                ", duration=" + duration +
                ", startTime=" + startTime +
                ", currentTime=" + currentTime +
                ", slidingRate=" + slidingRate +
                ", liveId=" + liveId +
                '}';
    }
}
