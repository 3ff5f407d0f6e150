/*
 * Adapts the SDK's event handler base class so subclasses implement three short-named methods. The
 * leave-channel, volume and network-quality events reach those methods through the overrides
 * below. Only the leave event loses its RtcStats; volume and quality arguments pass through
 * unchanged.
 */
package live.agora;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The engine events AgoraLiveManager handles. Three of them carry other names than the SDK's
 * callbacks and are forwarded here; the others are the SDK's own.
 */
public abstract class AgoraEventHandler extends IRtcEngineEventHandler {
    public abstract void onLeaveChannel();

    public abstract void onAudioVolume(AudioVolumeInfo[] speakers, int totalVolume);

    public abstract void onQualityUpdate(int uid, int txQuality, int rxQuality);

    @Override
    public void onLeaveChannel(RtcStats stats) {
        onLeaveChannel();
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        onAudioVolume(speakers, totalVolume);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        onQualityUpdate(uid, txQuality, rxQuality);
    }
}
