package com.bokecc.sdk.mobile.live.stream.live.rtc;

/**
 * Holds the two render views and a connect type; subclasses implement the connection steps, and
 * state changes go to listener, which stays null until setListener is called.
 */
public abstract class BaseRtcClient {
    
    public CCRTCRender localRender;
    public CCRTCRender remoteRender;
    public RtcStateListener2 listener;
    /**
     * Defaults to audio plus video until changeConnectType is called.
     */
    public RtcConnectType connectType = RtcConnectType.AUDIOVIDEO;

    public BaseRtcClient(CCRTCRender localRender, CCRTCRender remoteRender) {
        this.localRender = localRender;
        this.remoteRender = remoteRender;
    }

    public abstract void connect();

    public abstract void changeConnectType(RtcConnectType type);

    public abstract void joinRoom(String token);

    public abstract void publish(String id, String appId);
    
    public abstract void unpublish(String id, String appId);

    public abstract void subscribe(String id);

    public abstract void disconnect();

    public abstract void release();
    
    public void setListener(RtcStateListener2 listener) {
        this.listener = listener;
    }

    public enum RtcConnectType {
        /**
         * Each constant carries the lowercase string returned by getType.
         */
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
