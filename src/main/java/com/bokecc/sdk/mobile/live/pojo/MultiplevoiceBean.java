/*
 * Holds auth, resolution and session id values read from one JSON object, with plain getters and
 * setters.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class MultiplevoiceBean {

    private int auth;
    private int resolution;
    private String scSessionId;

    /**
     * Reads each key only when it is present. An absent scSessionId stays null instead of the
     * empty string optString would give, and absent ints stay 0.
     */
    public MultiplevoiceBean(JSONObject jsonObject) {
        if(jsonObject.has("auth")){
            auth = jsonObject.optInt("auth");
        }

        if(jsonObject.has("resolution")){
            resolution = jsonObject.optInt("resolution");
        }
        if(jsonObject.has("scSessionId")){
            scSessionId = jsonObject.optString("scSessionId");
        }
    }

    public int getAuth() {
        return auth;
    }

    public int getResolution() {
        return resolution;
    }

    public String getScSessionId() {
        return scSessionId;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setScSessionId(String scSessionId) {
        this.scSessionId = scSessionId;
    }
}
