/*
 * Holds a logo's image address and position strings, read from JSON.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 直播/回放场logo
 */
public class VideoLogo {

    /*
     * 图片地址
     */
    private String img;

    /*
     * logo位置
     */
    private String position;

    /**
     * A null object or a missing key leaves the matching field null, rather than the empty string
     * optString returns for absent keys.
     */
    public VideoLogo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("img")) {
            img = jsonObject.optString("img");
        }

        if (jsonObject.has("position")) {
            position = jsonObject.optString("position");
        }
    }

    public String getImg() {
        return img;
    }

    public String getPosition() {
        return position;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
