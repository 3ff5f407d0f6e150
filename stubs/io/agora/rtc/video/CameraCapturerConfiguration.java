// Stand-in for Agora RTC 3.x CameraCapturerConfiguration (not served).
package io.agora.rtc.video;

public class CameraCapturerConfiguration {
    public CAPTURER_OUTPUT_PREFERENCE preference;
    public CAMERA_DIRECTION cameraDirection;

    public enum CAPTURER_OUTPUT_PREFERENCE {
        CAPTURER_OUTPUT_PREFERENCE_AUTO, CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE, CAPTURER_OUTPUT_PREFERENCE_PREVIEW
    }

    public enum CAMERA_DIRECTION {
        CAMERA_REAR, CAMERA_FRONT
    }

    public CameraCapturerConfiguration(CAPTURER_OUTPUT_PREFERENCE preference, CAMERA_DIRECTION cameraDirection) {
        this.preference = preference;
        this.cameraDirection = cameraDirection;
    }
}
