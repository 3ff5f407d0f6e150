/*
 * Runs one WebRTC session through a WebRtcLiveManager. changeConnectType builds and joins the
 * engine, the server's speaker list comes in through onSpeakPeerList, signalling messages come in
 * through onSpeakMessage, and the engine's callback drives the RtcClientListener. Offers and ICE
 * candidates the engine produces go out through the listener, while answers and remote candidates
 * come back through onSpeakMessage. The remote SurfaceView is created when the channel join
 * succeeds, and it reaches the listener only once the remote stream succeeds, together with the
 * local preview. A 30 second timeout armed by the speaker list destroys the engine and reports
 * onTimeout unless a remote stream result cancels it first.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.sdk.mobile.live.logging.ELog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import player.state.Metrics;
import player.state.PlaybackState;
import player.state.Reading;
import player.webrtc.WebRtcLiveManager;

/**
 * WebRTC client that drives a WebRtcLiveManager and reports progress to a RtcClientListener; the
 * engine is created only in changeConnectType, so calls before that are no-ops or will throw.
 */
public class RtcClient extends BaseRtcClient {

    private static final String TAG = "e";
    /**
     * Stays null until changeConnectType runs and is replaced on every call to it. It is destroyed
     * by release, by several failure callbacks, by the timeout and by onSpeakDisconnect.
     */
    private WebRtcLiveManager engine;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by onJoinChannelSuccess; while it is null, onRemoteStreamSuccess reports only the local
     * preview.
     */
    private SurfaceView remoteView;
    /**
     * Created lazily by scheduleTimeout and reused for every later timeout. Its tasks run on the
     * Timer's own thread, not on the main looper.
     */
    private Timer timer;
    /**
     * The single pending timeout. scheduleTimeout cancels the previous task before replacing it,
     * so at most one is armed.
     */
    private TimerTask timeoutTask;
    /**
     * Resolution string as "WIDTHxHEIGHT", set by onAcceptSpeak and split when the remote view is
     * built, e.g. "640x480" gives 640 and 480.
     */
    private String resolution;

    public RtcClient(Context context, CCRTCRender localRender, CCRTCRender motionRender, RtcClientListener stateListener) {
        super(localRender, motionRender);
        this.context = context;
        this.listener = stateListener;
    }

    /**
     * Engine callback shared by every engine this client creates; handlers with empty bodies
     * ignore their event. Init, join and publish failures report onConnectFailed, while disconnect
     * and remote stream failure each have their own listener method.
     */
    private final CCStreamCallback callback = new CCStreamCallback() {
        @Override
        public void onInitSuccess() {
        }

        @Override
        public void onInitFailure(int error) {
            ELog.e(TAG, "onInitFailure");
            engine.destroy();
            if (listener != null) {
                listener.onConnectFailed();
            }
        }

        @Override
        public void onJoinChannelSuccess() {
            // The view is only kept here; it is attached to a container in onRemoteStreamSuccess,
            // once the remote stream is up.
            remoteView = engine.setupRemoteVideo(context, null, 0);
        }

        @Override
        public void onJoinFailure(int error) {
            ELog.e(TAG, "onJoinFailure");
            if (listener != null) {
                listener.onConnectFailed();
            }
        }

        @Override
        public void onDisconnect() {
            ELog.e(TAG, "onDisconnect");
            // Cancelling first keeps the pending timeout from also firing onTimeout after
            // onDisconnected has been reported.
            cancelTimeout();
            engine.destroy();
            if (listener != null) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onReconnect() {
            ELog.e(TAG, "onReconnect");
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        }

        @Override
        public void onPublishSuccess(String msg) {
        }

        @Override
        public void onPublishFailure(String msg, int error, String cause) {
            ELog.e(TAG, "onPublishFailure");
            if (listener != null) {
                listener.onConnectFailed();
            }
        }

        @Override
        public void onRemoteStreamSuccess(String msg) {
            // The remote stream arrived, so the 30 second timeout from onSpeakPeerList must not
            // fire.
            cancelTimeout();
            if (listener != null) {
                // The local preview is started only after the remote stream succeeds, and it is
                // passed on even when no remote view exists.
                View localRender = engine.startPreview(context, 0);
                listener.onLocalPreview(localRender);

                if (remoteView != null) {
                    CCRTCRender ccrtcRender = new CCRTCRender(context);
                    // A View can have only one parent, so the remote view is detached from any
                    // earlier container before the new CCRTCRender adopts it.
                    if (remoteView.getParent() != null){
                        ((ViewGroup)remoteView.getParent()).removeView(remoteView);
                    }
                    ccrtcRender.addView(remoteView);
                    // Requires onAcceptSpeak to have run with a "WxH" value; a null or malformed
                    // resolution throws here.
                    String[] data = resolution.split("x");
                    // The render size comes from the resolution given to onAcceptSpeak;
                    // onFirstRemoteVideoDecoded ignores its decoded width and height.
                    ccrtcRender.setVideoSize(Integer.parseInt(data[0]),Integer.parseInt(data[1]));
                    listener.onRemoteView(ccrtcRender);
                }
            }
        }

        @Override
        public void onRemoteStreamFailure(String msg, int error, String cause) {
            ELog.e(TAG, "onRemoteStreamFailure");
            cancelTimeout();
            engine.destroy();
            if (listener != null) {
                listener.onRemoteStreamFailed();
            }
        }

        @Override
        public void onCameraOpen(int width, int height) {
        }

        @Override
        public void onWebrtcSendSdp(String peerId, String type, String sdp) {
            if (listener != null){
                // The engine reports the SDP type as a string such as "offer", and
                // fromCanonicalForm turns it into the WebRTC enum. The listener receives it
                // together with the target peerId.
                SessionDescription description = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp);
                listener.onSessionDescription(description, peerId);
            }
        }

        @Override
        public void onWebrtcSendIceCandidate(String peerId, String id, int label, String candidate) {
            if (listener != null){
                // Arguments follow the IceCandidate constructor order: sdpMid, sdpMLineIndex, then
                // the candidate line.
                IceCandidate iceCandidate = new IceCandidate(id, label, candidate);
                listener.onIceCandidate(iceCandidate,peerId);
            }
        }

        @Override
        public void onUserJoined(PlaybackState playbackState) {
        }

        @Override
        public void onUserOffline(PlaybackState playbackState, boolean dropped) {
        }

        @Override
        public void onPublishQuality(Metrics stats) {
        }

        @Override
        public void onPlayQuality(String uid, Metrics stats) {
        }

        @Override
        public void onCaptureSoundLevelUpdate(Reading readings) {
        }

        @Override
        public void onSoundLevelUpdate(List<Reading> result) {
        }

        @Override
        public void onTryToConnection() {
        }

        @Override
        public void onLiveEvent(int code, HashMap<String,String> msg) {
        }
    };

    /**
     * Destroys the engine if one was created; the listener is not notified.
     */
    @Override
    public void release() {
        if (engine != null) {
            engine.destroy();
        }
    }

    /**
     * 制定 连接类型
     * @param type             连接类型
     */
    @Override
    public void changeConnectType(RtcConnectType type){
        this.connectType = type;
        // Video is enabled only for AUDIOVIDEO; any other connect type builds an engine without
        // video.
        boolean isVideoEnable = RtcConnectType.AUDIOVIDEO.getType().equals(connectType.getType());
        // Each call makes a new engine bound to the shared callback. init runs before joinChannel,
        // and joinChannel's success arrives in onJoinChannelSuccess.
        engine = new WebRtcLiveManager(context, callback, isVideoEnable);
        engine.init();
        engine.joinChannel();
    }

    @Override
    public void onSpeakPeerList(String msg) {
        List<SpeakerInfo> speakerInfos = null;
        try {
            speakerInfos = SpeakerInfo.parseSpeakers(msg);
            // Armed only once the list parses; a JSONException skips both the timeout and the
            // engine update.
            scheduleTimeout();
            List<String> userIds = new ArrayList<String>();
            for (int i = 0; i < speakerInfos.size(); i++){
                SpeakerInfo speakerInfo = speakerInfos.get(i);
                boolean result = speakerInfo.isMainSpeaker();
                String role = speakerInfo.getRole();
                // Only main speakers whose role is "publisher" or "host" are kept. A main speaker
                // with another role is dropped, and so is a publisher that is not main. An empty
                // result still reaches the engine.
                if (result && (role.equals("publisher") || role.equals("host"))){
                    userIds.add(speakerInfo.getId());
                }
            }
            // Before changeConnectType runs, the list is parsed and the timeout armed, but no ids
            // are passed on.
            if (engine != null){
                engine.receiveSpeakPeerList(userIds);
            }
        } catch (JSONException e) {
            ELog.e(TAG, "onSpeakPeerList:" + e.toString());
        }
    }
    private void scheduleTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        // When the task fires after 30000 ms, it destroys any engine and reports onTimeout.
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                if (engine != null){
                    engine.destroy();
                }
                if (listener != null){
                    listener.onTimeout();
                }
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timeoutTask, 30000);
    }

    @Override
    public void onSpeakDisconnect(String startInfo) {
        if (engine != null){
            engine.destroy();
        }
    }

    /**
     * Pulls the SDP text out of a one-member JSON object by slicing its serialized form. For
     * {"sdp":"v=0..."} the first colon is at index 6, so start is 8, just past the opening quote,
     * and end drops the closing quote and brace. The escaped sequences \r\n and \/ left by
     * serialization are then turned back into CRLF and a slash. The slicing relies on the first
     * colon being the one after the key.
     */
    private SessionDescription parseAnswerSdp(String type, String msg) throws JSONException {
        JSONObject sdpJSON = new JSONObject(msg);
        String json = sdpJSON.toString();
        int start = json.indexOf(":") + 2;
        int end = json.length() - 2;
        String sdpstr = json.substring(start, end).replaceAll("\\\\r\\\\n","\r\n");
        return new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdpstr.replaceAll("\\\\/","/"));
    }

    @Override
    public void onSpeakMessage(String type, String msg) {
        // An empty type marks an ICE candidate. The JSON needs sdpMid, sdpMLineIndex and
        // candidate; a missing field logs and returns without touching the engine.
        if ("".equals(type)){
            IceCandidate remoteIceCandidate;
            try {
                JSONObject data = new JSONObject(msg);
                remoteIceCandidate = new IceCandidate(data.getString("sdpMid"),
                        data.getInt("sdpMLineIndex"), data.getString("candidate"));
            } catch (JSONException e) {
                ELog.e(TAG, "onSpeakMessage" + e.toString());
                return;
            }
            engine.addRemoteIceCandidate(remoteIceCandidate);
        }else if ("answer".equals(type)){
            SessionDescription remoteSessionDescription;
            try {
                remoteSessionDescription = parseAnswerSdp(type, msg);
            } catch (JSONException e) {
                ELog.e(TAG, "onSpeakMessage" + e.toString());
                return;
            }
            engine.applyRemoteSdp(remoteSessionDescription);
        } else if ("offer".equals(type)){
            ELog.e(TAG, "not do receive server sdp message");
        }
    }

    @Override
    public void stopPreview() {
        if (engine != null){
            engine.stopPreview();
        }
    }

    /**
     * Cancels the pending task but keeps the Timer, so scheduleTimeout can reuse it.
     */
    public void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
    }

    @Override
    public void switchCamera() {
        if (engine != null)
            engine.switchCamera();
    }

    @Override
    public void onAcceptSpeak(String type, String resolution) {
        ELog.i(TAG, "onAcceptSpeak:" + resolution);
        this.resolution = resolution;
    }
}
