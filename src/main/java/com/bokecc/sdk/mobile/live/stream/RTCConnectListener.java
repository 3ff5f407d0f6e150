package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;

/**
 * Callbacks for the RTC call flow: invite, cancel, connect result, hang-up and per-peer stream and
 * media state.
 */
public interface RTCConnectListener {

    /**
     * 收到请求连麦信令
     */
    public void onInviteCall();

    /**
     * 请求连麦被取消
     */
    public void onInviteCanceled();

    /**
     * 监听 - 互动过程中出现异常进行回调监听
     * @param errorCode 错误码信息
     */
    public void onConnectionException(int errorCode);

    /**
     * 通话断开：包含连接没连上的情况
     */
    public void onCallWasHangup();

    /**
     * RTC接通功能，多渠道接通
     * @param onCall 是否成功接通
     * @param selectType 根据当前情况选择的接通方式
     */
    public void onMediaCallStatusDidChange(boolean onCall, BaseRtcClient.RtcConnectType selectType);

    /**
     *  收到媒体视频流信息
     * @param peerId 远端id
     * @param streamID 流id
     */
    public void onRemoteStreamEnable(String peerId, String streamID);

    /**
     *  失去媒体视频流信息
     * @param peerId 远端id
     */
    public void onRemoteStreamDisable(String peerId);

    /** 收到视频状态变化
     * @param peerId 远端id
     * @param isMute 是否静音
     * @param isClose 是否关闭
     */
    public void onVideoStatusDidChange(String peerId, boolean isMute, boolean isClose);

    /** 收到音频状态变化
     * @param peerId 远端id
     * @param isMute 是否静音
     * @param isClose 是否关闭
     */
    public void onAudioStatusDidChange(String peerId, boolean isMute, boolean isClose);

}
