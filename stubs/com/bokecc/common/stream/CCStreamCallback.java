// Stand-in for the live SDK's CCStreamCallback (not served): the events the app's stream managers
// report, and those the live SDK's RTC clients (RtcClient, AgoraRtcClient) also take.
package com.bokecc.common.stream;

import java.util.HashMap;
import java.util.List;

import player.state.Metrics;
import player.state.PlaybackState;
import player.state.Reading;

public interface CCStreamCallback {
    void onInitSuccess();

    void onInitFailure(int code);

    void onJoinChannelSuccess();

    void onJoinFailure(int code);

    void onRemoteStreamSuccess(String name);

    void onRemoteStreamFailure(String name, int code, String msg);

    void onPublishSuccess(String streamId);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onCaptureSoundLevelUpdate(Reading reading);

    void onSoundLevelUpdate(List<Reading> readings);

    void onDisconnect();

    void onPublishQuality(Metrics metrics);

    void onPlayQuality(String streamId, Metrics metrics);

    void onUserOffline(PlaybackState state, boolean self);

    void onUserJoined(PlaybackState state);

    void onCameraOpen(int width, int height);

    void onWebrtcSendIceCandidate(String remoteId, String sdpMid, int sdpMLineIndex, String sdp);

    void onWebrtcSendSdp(String remoteId, String type, String sdp);

    void onReconnect();

    void onTryToConnection();

    void onPublishFailure(String streamId, int code, String msg);

    void onLiveEvent(int event, HashMap<String, String> attribute);
}
