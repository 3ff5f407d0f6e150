/*
 * Receives link-mic state from SpeakRtcManager: remote stream and view readiness, init failure,
 * timeout, disconnect and the peer going offline.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.view.View;

public interface RtcStateListener {
    void onRemoteStreamEnable(View remoteView);
    void onWebrtcDisconnect();
    void onRemoteViewReady(View localView);
    void onInitFailure();
    void onWebrtcConnectTimeout();
    void onRemoteStreamFailure();
    void onUserOffline();
}
