package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.view.View;

/**
 * Callbacks SpeakRtcManager delivers to the app; nothing here fixes which thread they run on.
 */
public interface RtcStateListener {
    void onFirstFrameDecoded(View remoteView);
    void onDisconnected();
    void onRemoteViewReady(View localView);
    void onRtcError();
    void switchCamera();
    void onRemoteStreamFailed();
    void onUserOffline();
}
