package com.bokecc.sdk.mobile.live.stream.callback;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import player.BasePlayer;

/**
 * 主要回调类
 * 提供播放相关接口的回调。
 */

public abstract class PlaybackCallback {

    /**
     * 播放器状态变化
     *
     * @param playerState 播放器状态
     */
    public void onStateChanged(BasePlayer.PlayerState playerState) {

    }

    /**
     * 当前播放的网络速度
     *
     * @param size 网络速度
     */
    public void onSpeedChanged(float size) {

    }

    /**
     * 播放错误回调
     *
     * @param errorSource 错误来源
     * @param liveException 错误信息
     */
    public abstract void onError(BasePlayer.ErrorSource errorSource, DWLiveException liveException);

    /**
     * Has an empty default body, so subclasses override it only if they need the size.
     */
    public void onVideoSizeChanged(int width, int height) {

    }

}
