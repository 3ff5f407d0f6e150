/*
 * Events an RTC connection reports to its owner: views to show for local and remote video, the SDP
 * and ICE candidates to pass on to the other side, and timeout, failure and disconnection.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.view.View;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Callbacks from RtcClient; the to and peerId arguments name the remote peer the SDP or candidate
 * is for.
 */
public interface RtcClientListener {

    void onLocalPreview(View view);

    void onIceCandidate(IceCandidate candidate, String to);

    void onSessionDescription(SessionDescription description, String to);

    void onTimeout();

    void onRemoteStreamFailed();

    void onConnectFailed();

    void onDisconnected();

    void onRemoteView(View view);

    /**
     * Not called by RtcClient.
     */
    void onReconnecting();

}
