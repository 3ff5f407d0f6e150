// Stand-in for the WebRTC Android library's SdpObserver (libjingle peerconnection API, not served): results of creating and setting descriptions.
package org.webrtc;

/**
 * Lacks the library's failure callbacks.
 */
public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();
}
