// Stand-in for Agora RTC 3.x RtcEngine (not served): no media and no network. Every call answers
// ERR_OK; joining and leaving the channel and muting a remote user are reported to the registered
// handlers as the SDK reports them.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();

    /**
     * Makes a new engine on every call; Agora keeps one engine per process until destroy().
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        RtcEngine engine = new RtcEngine();
        engine.addHandler(handler);
        return engine;
    }

    /**
     * Nothing is released, unlike Agora's destroy(), which frees the engine.
     */
    public static void destroy() {
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null) handlers.add(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        // The handlers are called at once on the caller's thread, before joinChannel returns;
        // Agora calls them later on its own callback thread.
        for (IRtcEngineEventHandler h : handlers) h.onJoinChannelSuccess(channelName, uid, 0);
        return Constants.ERR_OK;
    }

    public int leaveChannel() {
        for (IRtcEngineEventHandler h : handlers) h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        return Constants.ERR_OK;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        for (IRtcEngineEventHandler h : handlers) {
            h.onRemoteAudioStateChanged(uid, muted ? Constants.REMOTE_AUDIO_STATE_STOPPED : Constants.REMOTE_AUDIO_STATE_DECODING,
                    muted ? Constants.REMOTE_AUDIO_REASON_LOCAL_MUTED : Constants.REMOTE_AUDIO_REASON_LOCAL_UNMUTED, 0);
        }
        return Constants.ERR_OK;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        for (IRtcEngineEventHandler h : handlers) {
            h.onRemoteVideoStateChanged(uid, muted ? Constants.REMOTE_VIDEO_STATE_STOPPED : Constants.REMOTE_VIDEO_STATE_DECODING,
                    muted ? Constants.REMOTE_VIDEO_STATE_REASON_LOCAL_MUTED : Constants.REMOTE_VIDEO_STATE_REASON_LOCAL_UNMUTED, 0);
        }
        return Constants.ERR_OK;
    }

    public int setChannelProfile(int profile) {
        return Constants.ERR_OK;
    }

    public int setClientRole(int role) {
        return Constants.ERR_OK;
    }

    public int enableVideo() {
        return Constants.ERR_OK;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return Constants.ERR_OK;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return Constants.ERR_OK;
    }

    public int startPreview() {
        return Constants.ERR_OK;
    }

    public int stopPreview() {
        return Constants.ERR_OK;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return Constants.ERR_OK;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return Constants.ERR_OK;
    }

    public int enableLocalAudio(boolean enabled) {
        return Constants.ERR_OK;
    }

    public int enableLocalVideo(boolean enabled) {
        return Constants.ERR_OK;
    }

    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        return Constants.ERR_OK;
    }

    public int setLocalVideoMirrorMode(int mode) {
        return Constants.ERR_OK;
    }

    public int switchCamera() {
        return Constants.ERR_OK;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        return Constants.ERR_OK;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return Constants.ERR_OK;
    }

    public int removePublishStreamUrl(String url) {
        return Constants.ERR_OK;
    }
}
