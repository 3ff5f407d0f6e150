// Stand-in for the WebRTC Android library's VideoTrack (libjingle peerconnection API, not served): keeps its renderers.
package org.webrtc;

import java.util.LinkedList;

public class VideoTrack {
    private final LinkedList<VideoRenderer> renderers = new LinkedList<>();
    private boolean enabled;

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public void addRenderer(VideoRenderer renderer) {
        // Frames never reach it, unlike the library.
        renderers.add(renderer);
    }

    public void removeRenderer(VideoRenderer renderer) {
        renderers.remove(renderer);
    }
}
