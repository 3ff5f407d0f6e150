// Stand-in for the live SDK's CCStreamAInfo (not served): the Agora settings the app reads and
// the Agora client of the live SDK sets.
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

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public void setAgoraUid(int agoraUid) {
        this.agoraUid = agoraUid;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }

    public void setPubCdnSwitch(int pubCdnSwitch) {
        this.pubCdnSwitch = pubCdnSwitch;
    }

    public void setAgoRtmpCdn(String agoRtmpCdn) {
        this.agoRtmpCdn = agoRtmpCdn;
    }

    public void setUpdateRtmpLayout(boolean updateRtmpLayout) {
        this.updateRtmpLayout = updateRtmpLayout;
    }
}
