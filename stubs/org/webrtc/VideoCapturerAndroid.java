// Stand-in for the WebRTC Android library's VideoCapturerAndroid (libjingle peerconnection API, not served): no camera. It reports opening, first frame, switch and close to its handlers.
package org.webrtc;

public class VideoCapturerAndroid implements CameraVideoCapturer {
    private final String cameraName;
    private final CameraEventsHandler eventsHandler;
    private boolean front;

    private VideoCapturerAndroid(String cameraName, CameraEventsHandler eventsHandler) {
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
        front = cameraName.contains("front");
    }

    public static VideoCapturerAndroid create(String name, CameraEventsHandler eventsHandler) {
        return new VideoCapturerAndroid(name, eventsHandler);
    }

    public void startCapture(int width, int height, int framerate) {
        eventsHandler.onCameraOpening(cameraName);
        eventsHandler.onFirstFrameAvailable();
    }

    public void stopCapture() throws InterruptedException {
        eventsHandler.onCameraClosed();
    }

    public void dispose() {
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        front = !front;
        // Succeeds even with one camera, where the library reports onCameraSwitchError when fewer
        // than two exist.
        switchEventsHandler.onCameraSwitchDone(front);
    }
}
