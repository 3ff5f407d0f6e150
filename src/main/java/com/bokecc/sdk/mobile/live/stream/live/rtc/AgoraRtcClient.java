/*
 * Implements the link-mic client on Agora. onAcceptSpeak parses the accept payload and turns the
 * app id from hex into text with decodeHex, then from Base64 into raw bytes. It builds stream info
 * and creates, initialises, previews and joins an AgoraLiveManager. Engine events arrive through
 * mCallback, which reports failures, disconnects and the first decoded remote frame to the
 * inherited listener, and several of them tear down through release(). onUserJoined unmutes the
 * remote stream and builds its view on the main thread, and release() posts removal of that view
 * from remoteRender before destroying the engine under a class-wide lock.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;

import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.bean.CCStreamAInfo;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.sdk.mobile.live.logging.ELog;

import io.agora.rtc.RtcEngine;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import live.agora.AgoraLiveManager;
import player.state.Metrics;
import player.state.PlaybackState;
import player.state.Reading;

/**
 * Agora-backed client. An engine is created on onAcceptSpeak and destroyed by release().
 */
public class AgoraRtcClient extends BaseRtcClient {

    private final String tag = AgoraRtcClient.class.getSimpleName();
    private Context context;
    private AgoraLiveManager agoraEngine;
    private SurfaceView previewView;
    private View remoteView;
    private String channelId;
    /**
     * Empty defaults let the check in onAcceptSpeak reject a payload that lacks appId or
     * viewToken; once set, these values persist into later calls.
     */
    private String appId = "";
    private String viewToken = "";
    /**
     * Bound to the main looper, so the remote stream setup posted from onUserJoined runs on
     * Android's main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Event sink handed to AgoraLiveManager; disconnect, user-offline and live events all end in
     * release(), and the empty overrides ignore their events.
     */
    private final CCStreamCallback mCallback = new CCStreamCallback() {
        @Override
        public void onInitSuccess() {
            ELog.d(tag, "onInitSuccess");
        }

        @Override
        public void onInitFailure(int error) {
            ELog.d(tag, "onInitFailure:" + error);
            if (listener != null) {
                listener.onConnectFailed();
            }
        }

        @Override
        public void onDisconnect() {
            // Releasing first also posts removal of the remote view from remoteRender before
            // onDisconnected reaches the manager.
            release();
            if (listener != null) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onReconnect() {

        }

        @Override
        public void onTryToConnection() {

        }

        @Override
        public void onRemoteStreamFailure(String id, int error, String msg) {
            ELog.d(tag, "onRemoteStreamFailure");
            if (listener != null) {
                listener.onRemoteStreamFailed();
            }
        }

        @Override
        public void onRemoteStreamSuccess(String accountId) {
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            ELog.d(tag, "onFirstRemoteVideoFrame:width：" + width + "height:" + height + "," + Thread.currentThread());
            // If no remote view has been created yet, the decoded-frame event is dropped and
            // nothing is forwarded.
            if (listener != null && getRemoteView() != null) {
                listener.onRemoteView(getRemoteView());
            }
        }

        @Override
        public void onPublishSuccess(String streamName) {
            ELog.d(tag, "onPublishSuccess");
        }

        @Override
        public void onPublishFailure(String streamName, int error, String msg) {
            ELog.e(tag, "onPublishFailure");
            if (listener != null) {
                listener.onConnectFailed();
            }
        }

        @Override
        public void onCameraOpen(int width, int height) {

        }

        @Override
        public void onJoinChannelSuccess() {
            ELog.d(tag, "onJoinChannelSuccess");
        }

        @Override
        public void onJoinFailure(int error) {
            ELog.d(tag, "onJoinFailure");
            if (listener != null) {
                listener.onConnectFailed();
            }
        }

        @Override
        public void onUserOffline(final PlaybackState stream, boolean isDropped) {
            // A departing remote user ends the session: the engine is torn down, and
            // SpeakRtcManager turns onReconnecting into onUserOffline for its own listener.
            release();
            listener.onReconnecting();
        }

        @Override
        public void onUserJoined(final PlaybackState stream) {
            ELog.d(tag, "onUserJoined:" + Thread.currentThread());
            // Skips view creation when release() has already nulled the engine.
            if (agoraEngine == null) {
                return;
            }
            // A texture view is assigned at once so getRemoteView() is non-null immediately; the
            // posted task later replaces it with the view returned by setupRemoteVideo2.
            remoteView = RtcEngine.CreateTextureView(context);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Read into a local because release() can null the field between this check
                    // and the calls that follow.
                    final AgoraLiveManager engine = agoraEngine;
                    if (engine == null) {
                        return;
                    }
                    // The remote audio and video are both unmuted as soon as the user joins.
                    engine.muteRemoteAudioStream(stream, false);
                    engine.muteRemoteVideoStream(stream, false);
                    remoteView = engine.setupRemoteVideo2(context, stream, 2, false);
                    if (listener != null) {
                        // Hands over the preview view kept from onAcceptSpeak only after the
                        // remote stream is set up; the manager forwards it as onRemoteViewReady.
                        listener.onLocalPreview(previewView);
                    }
                }
            });
        }

        @Override
        public void onCaptureSoundLevelUpdate(Reading reading) {

        }

        @Override
        public void onSoundLevelUpdate(List<Reading> readings) {

        }

        @Override
        public void onPublishQuality(Metrics metrics) {

        }

        @Override
        public void onPlayQuality(String streamId, Metrics metrics) {

        }

        @Override
        public void onLiveEvent(int event, HashMap<String, String> attribute) {
            // Any live event, whatever its code or attributes, tears the engine down.
            release();
        }

        @Override
        public void onWebrtcSendIceCandidate(String sdpMid, String sdp, int sdpMlineIndex, String event) {

        }

        @Override
        public void onWebrtcSendSdp(String type, String event, String sdp) {

        }
    };

    public AgoraRtcClient(Context context, CCRTCRender localRender, CCRTCRender remoteRender) {
        super(localRender, remoteRender);
        this.context = context;
    }

    @Override
    public void switchCamera() {
        if (agoraEngine != null) {
            agoraEngine.switchCamera();
        }
    }

    /**
     * 断开连麦时释放资源
     *
     * @param roomInfo
     */
    @Override
    public void onSpeakDisconnect(String roomInfo) {
        // roomInfo is not read; disconnecting just releases.
        release();
    }

    /**
     * 响应SDK消息"ACCEPT_SPEAK"
     *
     * @param data
     */
    @Override
    public void onAcceptSpeak(String data, String event) {
        // Returns early, building no engine, when channelId is missing or appId or viewToken is
        // empty.
        try {
            JSONObject dataJson = new JSONObject(data);
            if (dataJson.has("channelId")) {
                channelId = dataJson.getString("channelId");
            }
            // channelId is only overwritten when the key is present, so a value from an earlier
            // payload survives a payload without it.
            if (channelId == null) {
                ELog.e(tag, "channelId is null");
                return;
            }
            if (dataJson.has("viewToken")) {
                viewToken = dataJson.getString("viewToken");
            }
            if (dataJson.has("appId")) {
                appId = dataJson.getString("appId");
            }
            if ("".equals(appId) || "".equals(viewToken)) {
                ELog.e(tag, "prepare agora info failed");
                return;
            }
        } catch (JSONException e) {
            ELog.e(tag, "onAcceptSpeak:" + e.toString());
        }

        // appId is expected as hex of a Base64 text: decodeHex yields the Base64 string, and
        // Base64.decode with flag 0 (DEFAULT) turns it into the raw app id bytes.
        String value = decodeHex(appId);

        byte[] result = Base64.decode(value, 0);
        // This local shadows the field, which keeps the encoded form for the emptiness check on
        // the next call.
        String appId = new String(result);

        CCStreamInfo streamInfo = new CCStreamInfo();
        streamInfo.setRoomId(channelId);//agora 房间号
        streamInfo.setRole(0);

        streamInfo.setPlatform(1);

        CCStreamAInfo ccStreamAInfo = new CCStreamAInfo();
        ccStreamAInfo.setAgoraAppId(appId);
        ccStreamAInfo.setAgoraUid(0);
        ccStreamAInfo.setAgoraToken(viewToken);
        ccStreamAInfo.setPubCdnSwitch(0);//是否需要agora把媒体流推送到cdn上
        ccStreamAInfo.setAgoRtmpCdn("");//指定推流到哪个cdn上
        ccStreamAInfo.setUpdateRtmpLayout(false);//是否更新推流画面

        streamInfo.setAgoraInfo(ccStreamAInfo);
        // The engine is created, initialised, sized and previewed before joinChannel; the preview
        // view is held until onUserJoined passes it to the listener.
        agoraEngine = new AgoraLiveManager(context, streamInfo, mCallback);
        agoraEngine.init();
        agoraEngine.setResolution(240);
        previewView = agoraEngine.startPreview(context, 2);
        agoraEngine.joinChannel();
    }

    /**
     * 对 appId 的十六进制编码进行解码
     *
     * @param hex
     * @return
     */
    public String decodeHex(String hex) {
        // Each output byte comes from two characters: the index of the first times 16 plus the
        // index of the second, e.g. "4F" gives 4*16+15 = 79. Only uppercase 0-9 and A-F are found;
        // any other character gives indexOf -1 in the sum. With an odd length the last character
        // is dropped because length/2 rounds down.
        char[] chars = hex.toCharArray();
        byte[] bytes = new byte[hex.length() / 2];
        String hexChar = "0123456789ABCDEF";
        for (int i = 0; i < bytes.length; i++) {
            bytes[i]
                    = (byte) ((hexChar.indexOf(chars[i * 2]) * 16) +
                    hexChar.indexOf(chars[i * 2 + 1]));
        }
        // The bytes are turned into a String with the platform default charset.
        return new String(bytes);
    }

    @Override
    public void onSpeakPeerList(String sdp) {

    }

    @Override
    public void onSpeakMessage(String event, String sdp) {

    }

    @Override
    public void stopPreview() {

    }

    public View getRemoteView() {
        return remoteView;
    }

    @Override
    public void release() {
        // View removal is posted through remoteRender rather than done inline, and the task
        // re-checks remoteRender when it runs.
        if (remoteView != null && remoteRender != null) {
            remoteRender.post(new Runnable() {
                @Override
                public void run() {
                    if (remoteRender == null) {
                        return;
                    }
                    remoteRender.removeView(getRemoteView());
                }
            });
        }
        // The class-wide lock means stopPublish and destroy run once per engine even if release()
        // is entered concurrently, because a second caller finds the field null.
        synchronized (AgoraRtcClient.class) {
            if (agoraEngine != null) {
                agoraEngine.stopPublish();
                agoraEngine.destroy();
                agoraEngine = null;
            }
        }
    }

    @Override
    public void changeConnectType(BaseRtcClient.RtcConnectType connectType) {

    }
}
