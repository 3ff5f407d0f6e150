/*
 * Abstract base for a real-time audio/video session client that holds the local and remote render
 * views, an optional event listener and the connect type, which starts as audio plus video.
 * Subclasses implement the session operations, such as accepting a speak request, handling
 * disconnects, stopping preview, switching camera and releasing resources.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

public abstract class BaseRtcClient {
    
    public CCRTCRender localRender;
    public CCRTCRender remoteRender;
    public RtcClientListener listener;
    public RtcConnectType connectType = RtcConnectType.AUDIOVIDEO;

    public BaseRtcClient(CCRTCRender localRender, CCRTCRender remoteRender) {
        this.localRender = localRender;
        this.remoteRender = remoteRender;
    }

    public abstract void release();

    public abstract void changeConnectType(RtcConnectType type);

    public abstract void onSpeakDisconnect(String token);

    public abstract void onAcceptSpeak(String id, String appId);
    
    public abstract void onSpeakMessage(String id, String appId);

    public abstract void onSpeakPeerList(String id);

    public abstract void stopPreview();

    public abstract void switchCamera();
    
    public void setListener(RtcClientListener listener) {
        this.listener = listener;
    }

    /**
     * Each constant carries a lowercase string, which getType returns.
     */
    public enum RtcConnectType {
        AUDIO("audio"),
        AUDIOVIDEO("audiovideo");

        private String type;

        RtcConnectType(String type) {
            this.type = type;
        }
        
        public String getType() {
            return type;
        }
    }
}
