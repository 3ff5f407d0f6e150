/*
 * Holds one uid, status, action and optTime record read from a JSON object. The constructor fills
 * each field only when its key is present, and the getters and setters then read or replace those
 * values directly.
 */
package com.bokecc.sdk.mobile.live.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连麦信息
 */
public class MultiVoiceInfo {
    private String uid;
    private String status;
    private int action;
    private long optTime;

    /**
     * Absent keys leave the Java defaults: for {"uid":"u1","action":2}, status stays null and
     * optTime stays 0. Because the opt getters are used, a present but non-numeric action or
     * optTime also gives 0.
     */
    public MultiVoiceInfo(JSONObject json) throws JSONException {
        if(json.has("uid")){
            this.uid = json.optString("uid");
        }
        if(json.has("status")){
            this.status = json.optString("status");
        }
        if(json.has("action")){
            this.action = json.optInt("action");
        }
        if(json.has("optTime")){
            this.optTime = json.optLong("optTime");
        }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // Builds text such as MultiVoiceInfo{uid='u1', status='null', action=2, optTime=0}, where
        // a null status is printed as the word null.
        return "MultiVoiceInfo{" +
                "uid='" + uid + '\'' +
                ", status='" + status + '\'' +
                ", action=" + action +
                ", optTime=" + optTime +
                '}';
    }

    public int getAction() {
        return action;
    }

    public long getOptTime() {
        return optTime;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setOptTime(long optTime) {
        this.optTime = optTime;
    }
}
