// Stand-in for the WebRTC Android library's VideoCapturer (libjingle peerconnection API, not served): a capture source type.
package org.webrtc;

public interface VideoCapturer {
}
