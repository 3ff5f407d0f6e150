// Stand-in for the live SDK's CCStreamInfo (not served): the room settings the app reads and
// the Agora client of the live SDK sets.
package com.bokecc.common.stream.bean;

public class CCStreamInfo {
    private String roomId;
    private int role;
    private CCStreamAInfo agoraInfo;
    private int platform;

    public String getRoomId() {
        return roomId;
    }

    public int getRole() {
        return role;
    }

    public CCStreamAInfo getAgoraInfo() {
        return agoraInfo;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setAgoraInfo(CCStreamAInfo agoraInfo) {
        this.agoraInfo = agoraInfo;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
