// Stand-in for the WebRTC Android library's Camera1Enumerator (libjingle peerconnection API, not served): every camera offers 640x480.
package org.webrtc;

import java.util.Collections;
import java.util.List;

public class Camera1Enumerator {
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        // Ignores the name; the library queries the camera.
        return Collections.singletonList(new CameraEnumerationAndroid.CaptureFormat(640, 480));
    }
}
