// Stand-in for the WebRTC Android library's AudioTrack (libjingle peerconnection API, not served).
package org.webrtc;

public class AudioTrack {
    private boolean enabled;

    public boolean setEnabled(boolean enable) {
        // Touches no native track.
        enabled = enable;
        return true;
    }
}
