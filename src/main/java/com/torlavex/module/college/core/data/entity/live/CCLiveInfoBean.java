/*
 * Gson-mapped holder for a live room's room_id and user_id, with getters only and no setters.
 */
package com.torlavex.module.college.core.data.entity.live;

import com.google.gson.annotations.SerializedName;

public class CCLiveInfoBean {
    @SerializedName("room_id")
    private String roomId;

    @SerializedName("user_id")
    private String userId;

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }
}
