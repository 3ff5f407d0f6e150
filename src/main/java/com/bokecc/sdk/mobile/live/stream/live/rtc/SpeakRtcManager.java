/*
 * Coordinates link-mic sessions: updateAllowSpeak picks a WebRTC or Agora client by engine code,
 * and acceptSpeak, onSpeakMessage, forwardSpeakEvent and onSpeakDisconnect pass signalling
 * payloads down to it. As that client's RtcClientListener it wraps outgoing ICE candidates and SDP
 * offers in speak_message JSON emitted through signalingClient. It maps client callbacks onto
 * RtcStateListener: onConnectFailed to onInitFailure, onReconnecting to onUserOffline,
 * onDisconnected to onWebrtcDisconnect, onTimeout to onWebrtcConnectTimeout and onLocalPreview to
 * onRemoteViewReady. Renders from setRenders reach only clients created afterwards, and
 * startRtcConnect must set connectType before an SDP offer is sent.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.view.View;

import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import com.bokecc.sdk.mobile.live.socket.client.PlayerMetrics;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class SpeakRtcManager implements RtcClientListener {

    /**
     * Engine codes accepted by updateAllowSpeak; any other value creates no client.
     */
    public static final int ENGINE_WEBRTC = 0;
    public static final int ENGINE_AGORA = 1;
    private final String tag = SpeakRtcManager.class.getSimpleName();
    private Context context;
    private CCRTCRender localRender;
    private CCRTCRender remoteRender;
    private PlayerMetrics signalingClient;
    private RtcStateListener listener;
    private BaseRtcClient rtcClient;
    private Viewer viewer;
    private BaseRtcClient.RtcConnectType connectType;
    private boolean allowSpeak;
    /**
     * Used by startRtcConnect when no client exists yet; defaults to WebRTC.
     */
    private int engineType = ENGINE_WEBRTC;

    public SpeakRtcManager(final Context context, PlayerMetrics signalingClient,
                           Viewer viewer) {
        this.context = context;
        this.signalingClient = signalingClient;
        this.viewer = viewer;
    }

    /**
     * 设置连麦状态监听
     *
     * @param listener
     */
    public void setListener(RtcStateListener listener) {
        this.listener = listener;
    }

    /**
     * 解析SPEAK_MESSAGE事件json
     *
     * @param message
     */
    public void onSpeakMessage(String message) {
        // The payload must be an object with string fields event and data; a malformed one is
        // logged and dropped without reaching the client, which must already exist.
        String event = "";
        String data = "";
        try {
            JSONObject speakMessageJson = new JSONObject(message);
            event = speakMessageJson.getString("event");
            data = speakMessageJson.getString("data");
        } catch (JSONException e) {
            ELog.e(tag, "onSpeakMessage:" + e.toString());
            return;
        }
        rtcClient.onSpeakMessage(event, data);
    }

    /**
     * 转发Speak_Message 消息时候调用
     *
     * @param event
     */
    public void forwardSpeakEvent(String event) {
        // AgoraRtcClient leaves peer lists as a no-op.
        rtcClient.onSpeakPeerList(event);
    }

    @Override
    public void onRemoteStreamFailed() {
        if (listener != null) {
            listener.onRemoteStreamFailure();
        }
    }

    @Override
    public void onReconnecting() {

        if (listener != null) {
            listener.onUserOffline();
        }
    }

    public void releaseRtcClient() {
        if (rtcClient != null) {
            rtcClient.release();
        }
    }

    public void stopSpeaking() {
        // Delegates without a null check, so a client must already exist; on the Agora client this
        // does nothing.
        rtcClient.stopPreview();
    }

    public void setRenders(CCRTCRender localRender, CCRTCRender remoteRender) {
        this.localRender = localRender;
        this.remoteRender = remoteRender;
    }

    @Override
    public void onTimeout() {
        if (listener != null) {
            listener.onWebrtcConnectTimeout();
        }
    }

    /**
     * 更新连麦权限
     *
     * @param isAllowSpeak
     * @param engineType
     */
    public void updateAllowSpeak(boolean isAllowSpeak, int engineType) {
        ELog.e(tag, "rtcclient onUpdateAllowSpeakStatus 记录并初始化rtcclient实体类  " + isAllowSpeak + "  " + engineType);
        ELog.i(tag, "onUpdateAllowSpeakStatus isAllowSpeak:" + isAllowSpeak + ",engineType:" + engineType);
        if (engineType == ENGINE_WEBRTC) {
            // Each call builds a fresh client with the renders currently stored, replacing any
            // earlier one.
            rtcClient = new RtcClient(context, localRender, remoteRender, this);
            rtcClient.setListener(this);
        } else if (engineType == ENGINE_AGORA) {
            rtcClient = new AgoraRtcClient(context, localRender, remoteRender);
            rtcClient.setListener(this);
        }
        // Stored even when the code matched neither engine, in which case rtcClient keeps whatever
        // it held before.
        this.engineType = engineType;
        allowSpeak = isAllowSpeak;
        // When speaking is not allowed, release() runs on the new client straight away, before any
        // onAcceptSpeak.
        if (!isAllowSpeak) {
            rtcClient.release();
        }
    }

    @Override
    public void onDisconnected() {

        if (listener != null) {
            listener.onWebrtcDisconnect();
        }
    }

    /**
     * 本地预览画面回调
     */
    @Override
    public void onLocalPreview(View localView) {
        if (listener != null) {
            listener.onRemoteViewReady(localView);
        }
    }

    /**
     * 响应ACCEPT_SPEAK
     *
     * @param event
     */
    public void acceptSpeak(String event, String type) {
        rtcClient.onAcceptSpeak(event, type);
    }

    /**
     * 断开连麦
     *
     * @param event
     */
    public void onSpeakDisconnect(String event) {
        ELog.i(tag, "onSpeakDisconnect:" + event);
        if (rtcClient != null) {
            rtcClient.onSpeakDisconnect(event);
        }
    }

    /**
     * 设置连麦模式
     * @param connectType
     */
    public void startRtcConnect(BaseRtcClient.RtcConnectType connectType) {
        if (rtcClient == null) {
            // Builds a client lazily from the last stored permission and engine; with no earlier
            // updateAllowSpeak this is a WebRTC client with allowSpeak false, which
            // updateAllowSpeak releases at once.
            updateAllowSpeak(allowSpeak, engineType);
        }
        ELog.i(tag, "startRtcConnect:" + connectType.getType());
        // Kept for onSessionDescription, which writes its type into every outgoing offer.
        this.connectType = connectType;
        rtcClient.changeConnectType(connectType);
    }

    /**
     * rtc回调信令服务器
     *
     * @param iceCandidate
     * @param event
     */
    @Override
    public void onIceCandidate(IceCandidate iceCandidate, String event) {
        // Builds {candidate, sdpMid, sdpMLineIndex} as a string inside a speak_message from this
        // viewer as student, addressed to the peer id passed in as event, with an empty event
        // field.
        JSONObject speakMessage;
        JSONObject candidateObject;
        ELog.e(tag, "rtcclient发送pushr  onWebrtcSendIceCandidate   SPEAK_MESSAGE");
        try {
            candidateObject = new JSONObject();
            candidateObject.put("candidate", iceCandidate.sdp);
            candidateObject.put("sdpMid", iceCandidate.sdpMid);
            candidateObject.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);

            speakMessage = new JSONObject();
            speakMessage.put("fromname", viewer.getName());
            speakMessage.put("fromid", viewer.getId());
            speakMessage.put("fromrole", "student");
            speakMessage.put("toid", event);
            speakMessage.put("event", "");
            speakMessage.put("data", candidateObject.toString());
        } catch (JSONException e) {
            ELog.e(tag, "onWebrtcSendIceCandidate:" + e.toString());
            return;
        }
        // The whole message goes out as a single JSON string argument.
        signalingClient.emit("speak_message", new Object[]{speakMessage.toString()});
    }

    @Override
    public void onSessionDescription(SessionDescription sessionDescription, String event) {
        ELog.e(tag, "rtcclient发送pushr  onWebrtcSendSdp   SPEAK_MESSAGE");
        JSONObject speakMessage;
        JSONObject jsonSdp;
        try {
            jsonSdp = new JSONObject();
            // canonicalForm gives the lowercase SDP type, such as "offer" or "answer".
            jsonSdp.put("type", sessionDescription.type.canonicalForm());
            jsonSdp.put("sdp", sessionDescription.description);

            speakMessage = new JSONObject();
            speakMessage.put("fromname", viewer.getName());
            speakMessage.put("fromid", viewer.getId());
            speakMessage.put("fromrole", "student");
            speakMessage.put("toid", event);
            speakMessage.put("event", "offer");
            speakMessage.put("type", connectType.getType());
            speakMessage.put("data", jsonSdp.toString());
        } catch (JSONException e) {
            ELog.e(tag, "onWebrtcSendSdp:" + e.toString());
            return;
        }
        signalingClient.emit("speak_message", new Object[]{speakMessage.toString()});
    }

    @Override
    public void onConnectFailed() {
        if (listener != null) {
            listener.onInitFailure();
        }
    }

    /**
     * 收到远端流回调
     *
     * @param remoteView
     */
    @Override
    public void onRemoteView(View remoteView) {
        // Calls stopPreview() before forwarding the first decoded remote view to the listener.
        if (rtcClient != null) {
            rtcClient.stopPreview();
        }
        if (listener != null) {
            listener.onRemoteStreamEnable(remoteView);
        }
    }
}
