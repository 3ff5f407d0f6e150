/*
 * Event sink that a stream backend reports to once it is registered through
 * BaseStreamLib.setStreamListener. It covers player lifecycle (prepared, loading, playing, paused,
 * resumed, completed, stopped, released, retrying, reconnecting), and line and quality lists with
 * the current choice. It also covers RTC call status with a code and connect type, call invites,
 * and remote peers' media state and stream availability. Every method is abstract, so an
 * implementer has to provide all of them.
 */
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;

import java.util.List;

public interface LiveStreamListener {
    void onPrepared();
    void onVideoViewAttached(HDMediaView remoteView);
    void onStatusChanged(String userId, boolean isAudio, boolean open);
    void onLinesChanged(List<LiveLineInfo> lines, int currentLine);
    void onQualitiesChanged(List<LiveQualityInfo> qualities, LiveQualityInfo curQuality);
    void onRtcStatusChanged(boolean onCall, int code,BaseRtcClient.RtcConnectType selectType);
    void onPlayStopped();
    void onRemoteStatusChanged(String peerId, boolean isMute, boolean isClose);
    void onReconnecting();
    void onLoading();
    void onPlaying();
    void onPaused();
    void onResumed();
    void onCompleted();
    void onReleased();
    void onRetrying();

    void onInviteCall();

    /**
     *  失去媒体视频流信息
     * @param peerId 远端id
     */
    void onRemoteStreamDisable(String peerId);

    /**
     *  收到媒体视频流信息
     * @param roomID 远端id
     * @param rtcStream 流id
     */
    void onRemoteStreamEnable(String roomID, String rtcStream);
}
