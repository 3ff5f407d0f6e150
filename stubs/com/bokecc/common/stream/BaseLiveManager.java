// Stand-in for the live SDK's BaseLiveManager (not served): the contract the app's Agora and WebRTC
// managers implement, and the two view helpers they call.
package com.bokecc.common.stream;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.util.List;

import player.state.PlaybackState;

public abstract class BaseLiveManager {
    protected CCStreamCallback liveManagerListener;

    // 旋转画面，替身只设置视图的旋转角度
    protected boolean rotateTextureView(TextureView view, int rotation, int width, int height) {
        view.setRotation(rotation);
        return true;
    }

    // 圆角，替身不支持
    protected boolean setTextureViewCorner(TextureView view, int width) {
        return false;
    }

    public TextureView createTextureView(Context context) {
        return null;
    }

    public void onPathReceived(String path) {
    }

    public abstract void init();

    public abstract void destroy();

    public abstract void joinChannel();

    public abstract void leaveChannel();

    public abstract SurfaceView createRendererView(Context context);

    public abstract SurfaceView startPreview(Context context, int scaleType);

    public abstract View startPreview2(Context context, int scaleType);

    public abstract void stopPreview();

    public abstract void startPublish();

    public abstract void stopPublish();

    public abstract SurfaceView setupRemoteVideo(Context context, PlaybackState state, int scaleType);

    public abstract SurfaceView setupRemoteVideo(Context context, PlaybackState state, int scaleType, boolean mirror);

    public abstract View setupRemoteVideo2(Context context, PlaybackState state, int scaleType, boolean mirror);

    public abstract void stopRemoteVideo(PlaybackState state);

    public abstract void muteRemoteAudioStream(PlaybackState state, boolean muted);

    public abstract void muteRemoteVideoStream(PlaybackState state, boolean muted);

    public abstract void setRemoteVideoMirrorMode(PlaybackState state, boolean mirror);

    public abstract void setLocalVideoMirrorMode(boolean mirror);

    public abstract void setVideoMirrorMode(int mirrorMode);

    public abstract void enableLocalAudio(boolean enabled);

    public abstract void enableLocalVideo(boolean enabled);

    public abstract boolean setCameraType(boolean isFront);

    public abstract boolean switchCamera();

    public abstract void setResolution(int resolution);

    public abstract void setResolution(int resolution, boolean align16_9);

    public abstract void setAppOrientation(int orientation);

    public abstract boolean setViewCorner(View view, int width);

    public abstract boolean rotateView(View view, int rotation, int width, int height);

    public abstract String getStreamId();

    public abstract void setVolume(int percent);

    public abstract boolean startPlay(View view, String id, boolean flag, CCStreamPlayerCallback callback);

    public abstract void stopPlay();

    public abstract void pausePlay();

    public abstract void resumePlay();

    public abstract void closePlayer();

    public abstract void seekToPlayer(long position);

    public abstract long mediaPlayerCurrentPosition();

    public abstract long mediaPlayerDuration();

    public abstract void receiveSpeakPeerList(List<String> peerIds);

    public abstract void onSpeakOffer(String peerId, String offer);

    public abstract void onSpeakAnswer(String peerId, String answer);

    public abstract void onSpeakIceCandidate(String peerId, int label, String candidate);
}
