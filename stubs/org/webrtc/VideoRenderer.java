// Stand-in for the WebRTC Android library's VideoRenderer (libjingle peerconnection API, not served): draws frames into its callbacks (none here).
package org.webrtc;

public class VideoRenderer {
    public interface Callbacks {
    }

    public VideoRenderer(Callbacks callbacks) {
    }
}
