// Stand-in for the WebRTC Android library's CameraEnumerationAndroid (libjingle peerconnection API, not served): a capture format.
package org.webrtc;

public class CameraEnumerationAndroid {
    /**
     * Has no framerate range, unlike the library's.
     */
    public static class CaptureFormat {
        public final int width;
        public final int height;

        public CaptureFormat(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
