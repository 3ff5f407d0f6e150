// Stand-in for the WebRTC Android library's AudioSource (libjingle peerconnection API, not served).
package org.webrtc;

public class AudioSource {
    /**
     * Frees nothing, unlike the library.
     */
    public void dispose() {
    }
}
