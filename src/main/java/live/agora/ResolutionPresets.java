package live.agora;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Encoder sizes by the index AgoraLiveManager.setResolution picks: 0 = 720p, 1 = 480p, 2 = 240p,
 * 3 = 1080p.
 */
public class ResolutionPresets {
    /**
     * Lookup is by array position, so an index outside 0 to 3 throws. A new size belongs at the
     * end so existing indexes keep their meaning.
     */
    public static final VideoEncoderConfiguration.VideoDimensions[] presets = {
            VideoEncoderConfiguration.VD_1280x720,
            VideoEncoderConfiguration.VD_640x480,
            VideoEncoderConfiguration.VD_320x240,
            VideoEncoderConfiguration.VD_1920x1080
    };
}
