// Stand-in for Agora RTC 3.x IRtcEngineEventHandler (not served): the callbacks the app handles, empty
// by default as in the SDK, and their stats types.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public static class RemoteAudioStats {
        public int uid;
        public int receivedBitrate;
        public int jitterBufferDelay;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int receivedBitrate;
        public int packetLossRate;
    }

    /**
     * It has no fields here; Agora's result carries the probe state, the uplink and downlink
     * reports and the round-trip time.
     */
    public static class LastmileProbeResult {
    }

    public static class RtcStats {
        public int lastmileDelay;
        public int txPacketLossRate;
        public int txAudioKBitRate;
        public int txVideoKBitRate;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onConnectionLost() {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }
}
