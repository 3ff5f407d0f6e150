/*
 * Wraps one RtcEngine for a live broadcast screen. initRtcEngine must run before any method that
 * touches rtcEngine; only the constructor, start and join leave it alone. After creation the
 * engine is set up for live broadcasting with video and volume reports. A client then joins by
 * channel name and numeric uid, picks its role with setMode, and tunes the published stream
 * through one shared encoder configuration. quit destroys the engine and sets the field to null,
 * so initRtcEngine must run again before reuse.
 */
package live.agora;

import android.content.Context;
import android.view.View;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Holds the RtcEngine for AgoraLiveManager. Mode 1 makes this client a broadcaster (preview and
 * publish), mode 2 an audience. Handlers are registered on the RtcEngine itself, which calls them
 * on the SDK's own thread, so no worker thread is kept here.
 */
public class AgoraEngine {
    private final Context context;
    private final String appId;
    private final Channel channel = new Channel();
    /**
     * One configuration object is kept for the engine's life. setMirrorEnabled and setResolution
     * each change only their own field and resend the other one as last set.
     */
    private final VideoEncoderConfiguration encoderConfig = new VideoEncoderConfiguration();
    private RtcEngine rtcEngine;

    // The channel currently joined.
    public static class Channel {
        public String channelName;
    }

    public AgoraEngine(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    // The callbacks run on the SDK's thread: no thread to start.
    public void start() {
    }

    public void initRtcEngine() {
        try {
            // The SDK's checked creation exception is rethrown unchecked. This stops init before
            // any configuration runs against a null engine.
            rtcEngine = RtcEngine.create(context, appId, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine.enableVideo();
        // Asks the engine for volume reports every 200 ms. The reports reach
        // AgoraEventHandler.onAudioVolumeIndication.
        rtcEngine.enableAudioVolumeIndication(200, 3, false);
    }

    public RtcEngine getEventRegistry() {
        return rtcEngine;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public Channel getChannel() {
        return channel;
    }

    public void joinChannel(String channelName, String uid, String token) {
        channel.channelName = channelName;
        // uid must be a decimal integer string: "1001" joins as 1001. A non-numeric uid throws
        // NumberFormatException after channelName has already been recorded.
        rtcEngine.joinChannel(token, channelName, "", Integer.parseInt(uid));
    }

    public void leaveChannel(String channelName) {
        rtcEngine.leaveChannel();
        channel.channelName = null;
    }

    // 1 broadcaster, 2 audience (the same values as the SDK's CLIENT_ROLE).
    public void setMode(int mode) {
        rtcEngine.setClientRole(mode);
    }

    // The caller sets the local video canvas; this only starts or stops the preview.
    public void setPreviewView(boolean start, View view, int uid) {
        if (start) {
            rtcEngine.startPreview();
        } else {
            rtcEngine.stopPreview();
        }
    }

    public void stop() {
        rtcEngine.stopPreview();
    }

    // Whether the published picture is mirrored.
    public void setMirrorEnabled(boolean enabled) {
        encoderConfig.mirrorMode = enabled ? Constants.VIDEO_MIRROR_MODE_ENABLED : Constants.VIDEO_MIRROR_MODE_DISABLED;
        rtcEngine.setVideoEncoderConfiguration(encoderConfig);
    }

    public void setResolution(VideoEncoderConfiguration.VideoDimensions dimensions) {
        encoderConfig.dimensions = dimensions;
        rtcEngine.setVideoEncoderConfiguration(encoderConfig);
    }

    public void quit() {
        RtcEngine.destroy();
        rtcEngine = null;
    }

    // quit has already destroyed the engine: nothing to wait for.
    public void join() throws InterruptedException {
    }
}
