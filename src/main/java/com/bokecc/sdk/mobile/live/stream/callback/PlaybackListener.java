/*
 * Abstract callback for playback events: subclasses must handle position, error and media-view
 * changes, while speed, state and video-size notifications default to doing nothing.
 */
package com.bokecc.sdk.mobile.live.stream.callback;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;

import player.BasePlayer.ErrorSource;
import player.BasePlayer.PlayerState;

public abstract class PlaybackListener {
    public abstract void onPositionChanged(long position);
    public void onSpeedChanged(float speed) {}
    public abstract void onError(ErrorSource source, DWLiveException error);
    public abstract void onVideoViewChanged(HDMediaView hdMediaView);
    public void onStateChanged(PlayerState state){};
    public void onVideoSizeChanged(int width, int height) {}
}
