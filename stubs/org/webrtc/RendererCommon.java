// Stand-in for the WebRTC Android library's RendererCommon (libjingle peerconnection API, not served).
package org.webrtc;

public class RendererCommon {
    /**
     * Declares none of the library's callbacks.
     */
    public interface RendererEvents {
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }
}
