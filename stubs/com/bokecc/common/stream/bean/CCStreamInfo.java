// Stand-in for the live SDK's CCStreamInfo (not served): the room settings the app reads.
package com.bokecc.common.stream.bean;

public class CCStreamInfo {
    private String roomId;
    private int role;
    private CCStreamAInfo agoraInfo;

    public String getRoomId() {
        return roomId;
    }

    public int getRole() {
        return role;
    }

    public CCStreamAInfo getAgoraInfo() {
        return agoraInfo;
    }
}
