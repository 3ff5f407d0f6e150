// Stand-in for the WebRTC Android library's VideoSource (libjingle peerconnection API, not served).
package org.webrtc;

public class VideoSource {
    /**
     * Frees nothing natively.
     */
    public void dispose() {
    }
}
