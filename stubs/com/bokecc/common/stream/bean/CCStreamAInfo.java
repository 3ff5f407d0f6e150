// Stand-in for the live SDK's CCStreamAInfo (not served): the Agora settings the app reads.
package com.bokecc.common.stream.bean;

public class CCStreamAInfo {
    private String agoraAppId;
    private int agoraUid;
    private String agoraToken;
    private int pubCdnSwitch;
    private String agoRtmpCdn;
    private boolean updateRtmpLayout;

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public int getAgoraUid() {
        return agoraUid;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public int getPubCdnSwitch() {
        return pubCdnSwitch;
    }

    public String getAgoRtmpCdn() {
        return agoRtmpCdn;
    }

    public boolean isUpdateRtmpLayout() {
        return updateRtmpLayout;
    }
}
