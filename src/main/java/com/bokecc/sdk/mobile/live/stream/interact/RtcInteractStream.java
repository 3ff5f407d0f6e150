/*
 * Combines a media player controller with a socket-signalled co-hosting call: streamHandler plays
 * the live stream, and rtcClient runs the call that the socket events drive. loginViewer creates
 * the controller and stores the viewer, and setSocket registers the speak_* listeners and builds
 * rtcClient, so both must run before requestPlayUrl, exitRtc or switchStream. A call goes from
 * exitRtc (request_speak plus a 60-second timeout) to accept_speak (speak_enter, then rtcClient on
 * the main thread). It ends through a disconnect event, an RtcStateListener callback or
 * setPlayCallback, each clearing isSpeaking and reporting to streamCallback. The flags isSpeaking,
 * isConnected and selfDisconnect are written from socket callbacks, the Timer thread and the main
 * thread, and remoteViews keeps the remote picture under the key "0".
 */
package com.bokecc.sdk.mobile.live.stream.interact;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.LiveStats;
import com.bokecc.sdk.mobile.live.net.http.callback.ResponseCallback;
import com.bokecc.sdk.mobile.live.message.ServerTimeInfo;
import com.bokecc.sdk.mobile.live.net.http.request.play.PlayUrlRequest;
import com.bokecc.sdk.mobile.live.net.socket.PlayerMetrics;
import com.bokecc.sdk.mobile.live.socket.SocketEventListener;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.player.interpolator.LogInterpolator;
import com.bokecc.sdk.mobile.live.player.interpolator.SpeedControlInterpolator;
import com.bokecc.sdk.mobile.live.player.interpolator.StatisticsInterpolator;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.LiveStreamListener;
import com.bokecc.sdk.mobile.live.stream.PlayUrlListener;
import com.bokecc.sdk.mobile.live.stream.PullRemoteStreamCallBack;
import com.bokecc.sdk.mobile.live.stream.RemoteStreamInfo;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient.RtcConnectType;
import com.bokecc.sdk.mobile.live.stream.live.rtc.CCRTCRender;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.stream.live.rtc.RtcStateListener;
import com.bokecc.sdk.mobile.live.stream.live.rtc.SpeakRtcManager;
import com.bokecc.sdk.mobile.live.util.report.ReportUtils;

import player.BasePlayer;
import player.webrtc.WebRtcLiveManager;

import io.agora.rtc.mediaio.AgoraSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcInteractStream extends BaseStreamLib {
    private static final String TAG5 = "LiveStreamLib";
    /**
     * Value 0 for switchStream's engineType; it selects the WebRTC class probe, the
     * hangup_interaction event and rtc type 1 in LiveStats.
     */
    public static final int ENGINE_WEBRTC = 0;
    /**
     * Value 1 for engineType; it selects the AgoraSurfaceView probe, the
     * hangup_interaction_third_party event and rtc type 2 in LiveStats.
     */
    public static final int ENGINE_AGORA = 1;
    // 是否允许上麦
    private boolean isAllowSpeak = false;
    // 是否处于上麦状态（包括申请过程）
    public boolean isSpeaking;
    // 是否与音视频服务器连接
    private boolean isConnected;
    // 视频流Handler
    private PlayerController streamHandler;
    // SOCKET对象
    private PlayerMetrics socketClient;
    // RTC连接
    private SpeakRtcManager rtcClient;
    // 观看者信息
    private Viewer viewer;
    // 请求播放地址对象
    private PlayUrlRequest playUrlRequest;
    // 播放通知回调
    private LiveStreamListener streamCallback;
    // 请求视频超时时间控制
    private Timer timeoutTimer;
    // 是否为用户主动挂断
    private boolean selfDisconnect;
    // RTC 连接类型
    private RtcConnectType connectType = RtcConnectType.AUDIOVIDEO;
    // RTC视频连接引擎
    private int engineType;
    // 字节流播放器监听
    private SpeedControlInterpolator livePlayer;
    // 连麦播放器监听
    private LogInterpolator rtcPlayer;
    // 第三方连麦播放器监听
    private StatisticsInterpolator agoraPlayer;
    // 远程推流画面存储
    private Map<String, HDMediaView> remoteViews = new HashMap<>();

    /**
     * Socket listeners and the timeout task run off the main thread, so each rtcClient call and
     * view change they trigger is posted through this handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // request timer
    private TimerTask requestTimeoutTask;

    /**
     * publishId and roomId are stored by loginViewer and read again only for the player-start
     * report in onRemoteStreamEnable.
     */
    private String publishId;
    private String roomId;
    /**
     * Set by setUserId and sent as the stream id in the player-start report.
     */
    private String streamId;
    // 上一次切换的时间，用于限制切换频率
    private long lastChangeTime = 0;

    @Override
    public void setMuted(final boolean mute) {
        if (streamHandler != null) {
            streamHandler.setMuted(mute);
        }
    }

    /**
     * Only stops playback; the controller object stays, unlike release(), which discards it.
     */
    @Override
    public void prepare() {
        if (streamHandler != null) {
            streamHandler.stop();
        }
    }

    /**
     * Releases the player and drops all three interpolator listeners, and also hangs up through
     * setPlayCallback(null) while a request or call is active.
     */
    @Override
    public void play() {
        // 销毁流
        if (streamHandler != null) {
            streamHandler.stop();
            streamHandler.release();
        }
        // With these cleared, the null checks in requestPlayUrl create and register fresh
        // listeners on the next play-URL response.
        livePlayer = null;
        rtcPlayer = null;
        agoraPlayer = null;
        if (isSpeaking) {
            setPlayCallback(null);
        }
    }

    /**
     * Same teardown as play(), except that the player is released without stop() and the hang-up
     * happens before the listeners are dropped.
     */
    @Override
    public void pause() {
        if (streamHandler != null) {
            streamHandler.release();
        }
        if (isSpeaking) {
            setPlayCallback(null);
        }
        livePlayer = null;
        rtcPlayer = null;
        agoraPlayer = null;
    }

    @Override
    public void reset() {
        if (streamHandler != null) {
            streamHandler.restart();
        }
    }

    @Override
    public void release() {
        // The pending URL request is cancelled first because its success callback dereferences
        // streamHandler, which is set to null below.
        if (playUrlRequest != null) {
            playUrlRequest.cancleRequest();
        }
        if (rtcClient != null) {
            rtcClient.releaseRtcClient();
        }
        // 释放SDK
        if (streamHandler != null) {
            streamHandler.release();
            streamHandler = null;
        }
        cancelRequestTimer();
        // context comes from BaseStreamLib; onRemoteStreamEnable checks it and builds no views
        // once it is null.
        context = null;
    }

    @Override
    public void setUserId(String userId) {
        streamId = userId;
        if (streamHandler != null) {
            streamHandler.setUserId(userId);
        }
    }

    /**
     * Starts a call request; any failed guard (socket down, speaking not allowed by switchStream,
     * request already pending) only reports onPrepared. streamCallback is used without a null
     * check, so setStreamCallback must come first.
     */
    @Override
    public void exitRtc(RtcConnectType connectType) {
        // With the flag cleared, a later speak_disconnect naming this viewer is reported as
        // onCompleted unless setPlayCallback hangs up first.
        selfDisconnect = false;
        this.connectType = connectType;
        if (socketClient != null && socketClient.isConnected()) {
            if (!isAllowSpeak) {
                ELog.e(TAG5, "startRtcConnect rtc " + "isAllowSpeak is not connect");
                streamCallback.onPrepared();
                return;
            }
            if (isSpeaking) {
                ELog.e(TAG5, "startRtcConnect rtc " + "isSpeaking is true");
                streamCallback.onPrepared();
                return;
            }
            // The request goes out before startRequestTimer sets isSpeaking, and from then on a
            // second call is rejected by the isSpeaking guard. rtcClient exists only after
            // setSocket.
            sendRequestSpeak();
            startRequestTimer();
            rtcClient.startRtcConnect(connectType);
        } else {
            ELog.e(TAG5, "startRtcConnect rtc " + "mSocketClient is not connect");
            streamCallback.onPrepared();
        }
    }

    @Override
    public void enterRtc(RtcConnectType connectType) {

    }

    /**
     * Any earlier controller is released and replaced, so listeners and the URL info attached to
     * it are gone. The playback callback succeeds synchronously.
     */
    @Override
    public void loginViewer(String userId, Viewer viewer, String roomId, String publishId,
                            int displayMode, BaseCallback<Object> playback) {
        this.viewer = viewer;
        this.publishId = publishId;
        this.roomId = roomId;
        if (streamHandler != null) {
            streamHandler.release();
        }
        streamHandler = new PlayerController();
        streamHandler.setRoomInfo(publishId, roomId);
        streamHandler.setDisplayMode(displayMode);
        if (playback != null) {
            playback.onSuccess(null);
        }
    }

    @Override
    public void setRtmpCallback(final LiveRtmpPlayerCallBack back) {
        if (streamHandler != null) {
            streamHandler.setRtmpCallback(back);
        }
    }

    /**
     * The response builds the player: it registers the interpolators once per controller, passes
     * viewer info and the URL info, creates the player, gives it to urlListener, then starts
     * playback.
     */
    @Override
    public void requestPlayUrl(String publishId, String vid, String token,
                               final PlayUrlListener urlListener) {
        playUrlRequest = new PlayUrlRequest(publishId, vid, token,
                new ResponseCallback<LivePlayUrlInfo>() {
                    @Override
                    public void onSuccess(final LivePlayUrlInfo info) {
                        if (livePlayer == null) {
                            livePlayer = new SpeedControlInterpolator();
                            streamHandler
                                    .addPlayerListener(livePlayer);
                        }
                        // The wall-clock seek happens only when this listener is first added, not
                        // on every URL response.
                        if (rtcPlayer == null) {
                            rtcPlayer = new LogInterpolator();
                            streamHandler.addPlayerListener(rtcPlayer);
                            streamHandler.seekTo(System.currentTimeMillis());
                        }
                        if (agoraPlayer == null) {
                            agoraPlayer = new StatisticsInterpolator();
                            streamHandler.addPlayerListener(agoraPlayer);
                        }
                        LiveStats.getInstance().setViewingMode(info.getViewingMode());
                        // viewer is dereferenced here, so loginViewer must have supplied a
                        // non-null one.
                        streamHandler.setViewerInfo(info.getUpId(), viewer.getId());
                        streamHandler.setPlayUrlInfo(info);
                        // The player is created and handed to onPlayUrlReady before start(), so
                        // the listener can place its view before playback begins.
                        BasePlayer pl = streamHandler.createPlayer(context, false);
                        if (urlListener != null) {
                            urlListener.onPlayUrlReady(info, pl);
                        }
                        streamHandler.start();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (urlListener != null) {
                            urlListener.onError(errorMsg);
                        }
                    }
                });
    }

    /**
     * Only the key "0" is ever stored, by onRemoteStreamEnable, so other ids get "no find". With a
     * null callback nothing else happens, and enterRtc on the controller is skipped.
     */
    @Override
    public void pullRemoteStream(String streamId, final PullRemoteStreamCallBack back) {
        if (remoteViews.get(streamId) == null) {
            if (back != null) {
                back.onError("no find");
            }
            return;
        }
        if (back != null) {
            if (remoteViews.get(streamId) != null) {
                HDMediaView hdMediaView = remoteViews.get(streamId);
                // A view can have only one parent; detaching it lets the caller attach the same
                // HDMediaView again after an earlier pull.
                if (hdMediaView != null && hdMediaView.getParent() != null && hdMediaView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) hdMediaView.getParent()).removeView(hdMediaView);
                }
                RemoteStreamInfo streamInfo = new RemoteStreamInfo();
                streamInfo.setUserId(streamId);
                streamInfo.setUserName("");
                streamInfo.setAllowAudio(true);
                streamInfo.setAllowVideo(true);
                if (streamHandler != null) {
                    streamHandler.enterRtc(connectType);
                }
                back.onSuccess(hdMediaView, null);
            } else {
                back.onError("no find");
            }
        }
    }

    /**
     * Removes the stored view whatever the callback is; the result says whether one was there. For
     * example, after one enable, "0" succeeds once and then reports an error.
     */
    @Override
    public void requestPlayInfo(String liveId, BaseCallback callback) {
        HDMediaView hdMediaView = remoteViews.remove(liveId);
        if (callback != null) {
            if (hdMediaView == null) {
                callback.onError("remote stream is not find");
            } else {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Both disconnect events share one listener. The SpeakRtcManager receives the viewer held at
     * this moment, so loginViewer should run first.
     */
    @Override
    public void setSocket(PlayerMetrics socket) {
        this.socketClient = socket;
        onSocketEvent(socket, "accept_speak", acceptSpeakListener);
        onSocketEvent(socket, "speak_peer_list", speakPeerListListener);
        onSocketEvent(socket, "speak_message", speakMessageListener);
        onSocketEvent(socket, "speak_disconnect", speakDisconnectListener);
        onSocketEvent(socket, "speak_disconnect_third_party", speakDisconnectListener);
        rtcClient = new SpeakRtcManager(
                DWLiveEngine.getInstance().getContext(), socket, viewer);
        rtcClient.setListener(rtcCallback);
    }

    @Override
    public void switchRemoteStream(boolean video, int sourceIndex, boolean isCutover) {

    }

    /**
     * Keeps the current play mode and source index, and passes its sourceIndex argument as the
     * quality parameter of changeStreamQuality.
     */
    @Override
    public void switchLine(int sourceIndex, final LiveChangeSourceListener listener) {
        if (streamHandler != null) {
            changeStreamQuality(streamHandler.getPlayMode() == DWBasePlayer.PlayMode.VIDEO, sourceIndex, streamHandler.getSourceIndex(), listener);
        }
    }

    /**
     * Keeps the current mode and quality, and asks for the given source index.
     */
    @Override
    public void changeLine(int sourceIndex, final LiveChangeSourceListener listener) {
        if (streamHandler != null) {
            changeStreamQuality(streamHandler.getPlayMode() == DWBasePlayer.PlayMode.VIDEO, streamHandler.getQuality(), sourceIndex, listener);
        }
    }

    @Override
    public void switchPlayMode(final DWLive.LivePlayMode livePlayMode, final LiveChangeSourceListener listener) {
        if (streamHandler != null) {
            // Only PLAY_MODE_TYEP_AUDIO maps to SOUND; any other value means VIDEO. Quality and
            // source index stay as they are.
            DWBasePlayer.PlayMode willPlayMode = livePlayMode == DWLive.LivePlayMode.PLAY_MODE_TYEP_AUDIO ? DWBasePlayer.PlayMode.SOUND : DWBasePlayer.PlayMode.VIDEO;
            changeStreamQuality(willPlayMode == DWBasePlayer.PlayMode.VIDEO, streamHandler.getQuality(), streamHandler.getSourceIndex(), listener);
        }
    }

    @Override
    public void setLineList(ArrayList<ServerTimeInfo.ViewerInfo.ViewerEntry> lineList) {

    }

    /**
     * Ends the call. Once accept_speak has set isConnected it sends a hangup and releases RTC;
     * otherwise it only withdraws the pending request. In both cases the timeout is cancelled and
     * playback succeeds.
     */
    @Override
    public void setPlayCallback(BaseCallback playback) {
        ELog.d(TAG5, "hangUp");
        if (isConnected) {
            sendHangupSpeak();
            // The hangup will bring back a speak_disconnect; with this flag set, that event is not
            // reported as onCompleted.
            selfDisconnect = true;
            if (rtcClient != null) {
                rtcClient.releaseRtcClient();
            }
        } else {
            cancelSpeakRequest();
        }
        isSpeaking = false;
        // Rtc type 0 means no call; onRemoteStreamEnable sets 1 or 2 according to the engine.
        LiveStats.getInstance().setRtcType(0);
        cancelRequestTimer();
        if (playback != null) {
            playback.onSuccess(null);
        }
    }

    @Override
    public void setAudioOnly(boolean audio) {

    }

    @Override
    public void setAudioEnabled(boolean audio) {

    }

    @Override
    public void setScaleMode(BasePlayer.ScaleType type) {
        if (streamHandler != null) {
            streamHandler.setScaleMode(type);
        }
    }

    @Override
    public void changeStreamQuality(boolean video, int quality, int sourceIndex,
                                    final LiveChangeSourceListener listener) {
        // Throttles switches to one per 3000 ms. With a switch at 10000 ms, a call at 12500 gets
        // -2 and changes nothing, while one at 13001 goes ahead. lastChangeTime starts at 0, so
        // the first call passes.
        if(System.currentTimeMillis() - lastChangeTime <= 3000) {
            if (listener != null) {
                listener.onChange(-2);
            }
            return;
        }
        // Mode, quality and source index are captured before switchPlayMode changes them, so
        // applyPlayModeChange can compare old with new. streamHandler must exist here; the
        // wrappers above check it.
        DWBasePlayer.PlayMode oldStatus = streamHandler.getPlayMode();
        // change
        DWBasePlayer.PlayMode playMode = video ? DWBasePlayer.PlayMode.VIDEO : DWBasePlayer.PlayMode.SOUND;
        int origQuality = streamHandler.getQuality();
        int origSourceIndex = streamHandler.getSourceIndex();
        boolean change = streamHandler.switchPlayMode(playMode, quality, sourceIndex);
        if (listener != null) {
            // The listener hears 0 when the controller accepted the switch and -1 when it did not;
            // the line lists are published only in the first case.
            listener.onChange(change ? 0 : -1);
        }
        if (change) {
            applyPlayModeChange(oldStatus, origQuality, origSourceIndex);
        }
        // restart runs whether or not the switch took effect, and lastChangeTime is updated after
        // both results, so a rejected switch also starts the 3000 ms window.
        if (streamHandler != null) {
            streamHandler.restart();
        }
        lastChangeTime = System.currentTimeMillis();
    }

    @Override
    public void restart() {

    }

    @Override
    public void stop() {

    }

    /**
     * Changes nothing on the player: it resets the LiveStats switch counter and flag and reports
     * success. callback must not be null.
     */
    @Override
    public void changeQuality(int quality, BaseCallback callback) {
        LiveStats.getInstance().setSwitchCount(0);
        LiveStats.getInstance().setSwitching(false);
        callback.onSuccess(null);
    }

    @Override
    public void setPlayMode(DWBasePlayer.PlayMode playMode) {
        if (streamHandler != null) {
            streamHandler.setPlayMode(playMode);
        }
    }

    @Override
    public void setStreamCallback(LiveStreamListener streamCallback) {
        this.streamCallback = streamCallback;
    }

    @Override
    public void setVolume(float volume) {
        if (streamHandler != null) {
            streamHandler.setVolume(volume);
        }
    }

    /**
     * Reports isSpeaking, which is true from the request onwards until a hangup, disconnect or
     * timeout, and is not the player state.
     */
    @Override
    public boolean isPlaying() {
        return isSpeaking;
    }

    @Override
    public void resume() {
        // Restarts only during a request or call, and only when the player is in neither ERROR nor
        // STOP.
        if (isPlaying()) {
            if (streamHandler != null
                    && (streamHandler.getPlayState() != BasePlayer.PlayerState.ERROR
                    && streamHandler.getPlayState() != BasePlayer.PlayerState.STOP)) {
                streamHandler.restart();
            }
        }
    }

    @Override
    public void switchStream(boolean isAllowSpeak, int engineType, boolean video) {
        ELog.d(TAG5, "isAllowSpeak = " + isAllowSpeak
                + "  engineType = " + engineType);
        // The chosen engine's class is probed by building one instance. If it is not on the
        // classpath, the method returns before any state changes; unknown engine types skip the
        // probe.
        if (engineType == ENGINE_WEBRTC) {
            // check WebRTC
            try {
                new WebRtcLiveManager(null, null, false);
            } catch (NoClassDefFoundError error) {
                return;
            }
        } else if (engineType == ENGINE_AGORA) {
            // check ThirdParty
            try {
                new AgoraSurfaceView(DWLiveEngine.getInstance().getContext());
            } catch (NoClassDefFoundError error) {
                return;
            }
        }
        this.isAllowSpeak = isAllowSpeak;
        this.engineType = engineType;
        // Disallowing clears only the local flag and the stats; no hangup or cancel event is sent
        // from here.
        if (!isAllowSpeak) {
            isSpeaking = false;
            LiveStats.getInstance().setRtcType(0);
        }
        // rtcClient is created in setSocket, which must come first. The listener is told
        // AUDIOVIDEO whatever connectType holds.
        rtcClient.updateAllowSpeak(isAllowSpeak, engineType);
        if (streamCallback != null) {
            streamCallback.onRtcStatusChanged(isAllowSpeak, engineType, RtcConnectType.AUDIOVIDEO);
        }
    }

    /**
     * 播放对象切换处理
     *
     * @param oldStatus    原来的播放模式
     * @param oldQuality   原来的清晰度
     * @param oldSourceSdx 原来的线路索引
     */
    private void applyPlayModeChange(DWBasePlayer.PlayMode oldStatus, int oldQuality, int oldSourceSdx) {
        // Called only after the controller accepted a switch, with the values captured before it.
        if (streamCallback == null) {
            return;
        }
        // A mode change always republishes lists: entering video announces the qualities and video
        // lines, entering audio announces the audio lines.
        if (streamHandler.getPlayMode() != oldStatus) {
            // 播放模式改变，通知清晰度、线路或语音线路
            if (streamHandler.getPlayMode() == DWBasePlayer.PlayMode.VIDEO) {
                streamCallback.onQualitiesChanged(streamHandler.getPlayUrlInfo().getQualityList(),
                        streamHandler.getPlayUrlInfo().getQualityInfo(streamHandler.getPlayUrlInfo().getQualityList(), streamHandler.getQuality()));
                streamCallback.onLinesChanged(streamHandler.getPlayUrlInfo().getVideoLineList(streamHandler.getQuality()), streamHandler.getSourceIndex());
            } else {
                streamCallback.onLinesChanged(streamHandler.getPlayUrlInfo().getAudioLineList(), streamHandler.getSourceIndex());
            }
        } else {
            // 同样的播放模式，比较清晰度或线路
            if (oldQuality != streamHandler.getQuality()) {
                streamCallback.onQualitiesChanged(streamHandler.getPlayUrlInfo().getQualityList(),
                        streamHandler.getPlayUrlInfo().getQualityInfo(streamHandler.getPlayUrlInfo().getQualityList(), streamHandler.getQuality()));
                streamCallback.onLinesChanged(streamHandler.getPlayUrlInfo().getVideoLineList(streamHandler.getQuality()), streamHandler.getSourceIndex());
            } else {
                if (oldSourceSdx != streamHandler.getSourceIndex()) {
                    streamCallback.onLinesChanged(streamHandler.getPlayUrlInfo().getAudioLineList(), streamHandler.getSourceIndex());
                }
            }
        }
    }


    /**
     * When reached from setPlayCallback, isSpeaking still holds its earlier value, so RTC is
     * released only if a request was running. The event's type is fixed at "audiovideo" whatever
     * connectType holds.
     */
    private void cancelSpeakRequest() {
        if (isSpeaking) {
            rtcClient.releaseRtcClient();
        }
        if (viewer == null) {
            Log.d(TAG5, "no viewer info..");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("viewerId", viewer.getId());
            obj.put("viewerName", viewer.getName());
            obj.put("type", "audiovideo");
            if (socketClient != null) {
                socketClient.emit("cancel_request_speak", obj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The type follows connectType set by exitRtc. Any exception, a null viewer included, is
     * caught, and then no event is sent.
     */
    public void sendRequestSpeak() {
        if (socketClient != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("viewerId", viewer.getId());
                obj.put("viewerName", viewer.getName());
                obj.put("type", connectType.getType());
                ELog.d(TAG5, "[--->start<--] request rtc...");
                socketClient.emit("request_speak", obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One Timer is reused, and an earlier task is cancelled first, so at most one timeout is
     * pending. When it fires on the Timer thread it hangs up, reports onPlaying, clears isSpeaking
     * and releases RTC.
     */
    private void startRequestTimer() {
        if (requestTimeoutTask != null) {
            requestTimeoutTask.cancel();
        }
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
        }
        requestTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                ELog.e(TAG5, "request rtc timeout");
                sendHangupSpeak();
                if (streamCallback != null) {
                    streamCallback.onPlaying();
                }
                isSpeaking = false;
                if (rtcClient != null) {
                    rtcClient.releaseRtcClient();
                }
            }
        };
        // 1000 * 60 = 60000 ms, so an unanswered request is dropped after one minute.
        timeoutTimer.schedule(requestTimeoutTask, 1000 * 60);
        isSpeaking = true;
    }

    /**
     * websocket监听 --- 接收连麦
     */
    private final SocketEventListener acceptSpeakListener = new SocketEventListener() {
        @Override
        public void call(Object... args) {
            final String message = args[0].toString();
            // The timeout is cancelled first so it cannot hang up a call that has just been
            // accepted.
            cancelRequestTimer();
            String videoSize;
            try {
                JSONObject videosize = new JSONObject(message);
                videoSize = videosize.getString("videosize");
            } catch (JSONException e) {
                // For {"videosize":"1280x720"} the size is "1280x720"; for {} or text that is not
                // JSON, getString throws and "640x480" is used.
                videoSize = "640x480";
                ELog.e(TAG5, e.getMessage());
            }
            sendSpeakEnter(videoSize);
            isConnected = true;
            if (rtcClient != null) {
                // videoSize is assigned in both the try and the catch branch, so it is not
                // effectively final; this copy lets the Runnable capture it.
                final String size = videoSize;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rtcClient.acceptSpeak(message, size);
                    }
                });
            }
        }
    };

    /**
     * websocket监听 --- 收到连麦列表
     */
    private final SocketEventListener speakPeerListListener = new SocketEventListener() {
        @Override
        public void call(Object... args) {
            // The raw payload goes unchanged to rtcClient on the main thread.
            final String message = args[0].toString();
            if (rtcClient != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rtcClient.forwardSpeakEvent(message);
                    }
                });
            }
        }
    };

    /**
     * websocket监听 --- 连麦消息
     */
    private final SocketEventListener speakMessageListener = new SocketEventListener() {
        @Override
        public void call(Object... args) {
            final String message = args[0].toString();
            if (rtcClient != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rtcClient.onSpeakMessage(message);
                    }
                });
            }
        }
    };

    /**
     * websocket监听 --- 断开连麦
     */
    private final SocketEventListener speakDisconnectListener = new SocketEventListener() {
        @Override
        public void call(Object... args) {
            final String message = args[0].toString();
            ELog.e(TAG5, "onSpeakDisconnect  " + message + "   isSelfDis = " + selfDisconnect);
            JSONObject json;
            try {
                json = new JSONObject(message);
                // A payload without disconnectid throws here, which skips the onCompleted check
                // and the forward to rtcClient, but the reset after the catch still runs.
                final String discId = json.getString("disconnectid");
                // A disconnect that follows this viewer's own hangup is not reported. The flag
                // stays true in that case and is cleared again by exitRtc.
                if (!selfDisconnect) {
                    // viewer must not be null. For example, disconnectid "v1" matching viewer id
                    // "v1" with selfDisconnect false gives onCompleted; another peer's id does
                    // not.
                    if (discId.equals(viewer.getId()) && streamCallback != null) {
                        streamCallback.onCompleted();
                    }
                    selfDisconnect = false;
                }

                if (rtcClient != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            rtcClient.onSpeakDisconnect(discId);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // These resets run for each disconnect event, whichever peer it names and even when
            // parsing failed.
            isSpeaking = false;
            LiveStats.getInstance().setRtcType(0);
            cancelRequestTimer();
            if (streamHandler != null) {
                streamHandler.exitRtc(connectType);
            }
        }
    };

    /**
     * Only the task is cancelled; the Timer is kept for the next startRequestTimer. Cancelling a
     * task that has already run does nothing.
     */
    public void cancelRequestTimer() {
        if (timeoutTimer != null) {
            if (requestTimeoutTask != null) {
                requestTimeoutTask.cancel();
            }
        }
    }

    public void sendHangupSpeak() {
        ELog.d(TAG5, "sendDisConnectSpeak");
        try {
            if (socketClient != null) {
                JSONObject obj = new JSONObject();
                obj.put("viewerId", viewer.getId());
                // Any engineType other than the two constants sends no hangup. viewer must be
                // non-null once a socket is set, since only JSONException is caught.
                if (engineType == ENGINE_WEBRTC) {
                    socketClient.emit("hangup_interaction", obj.toString());
                } else if (engineType == ENGINE_AGORA) {
                    socketClient.emit("hangup_interaction_third_party", obj.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * webrtc连接 发送视频分辨率
     */
    public void sendSpeakEnter(String size) {
        if (socketClient != null) {
            socketClient.emit("speak_enter", size);
        }
    }


    /**
     * webrtc回调
     */
    private RtcStateListener rtcCallback = new RtcStateListener() {

        @Override
        public void onWebrtcConnectTimeout() {
            ELog.e(TAG5, "onWebrtcConnectTimeout  ");
            resetState();
            if (streamCallback != null) {
                streamCallback.onReconnecting();
            }
        }

        @Override
        public void onWebrtcDisconnect() {
            ELog.e(TAG5, "onWebrtcDisconnect  ");
            if (streamHandler != null) {
                streamHandler.exitRtc(connectType);
            }
            resetState();
            if (streamCallback != null) {
                streamCallback.onPlayStopped();
            }
        }

        @Override
        public void onUserOffline() {
            ELog.e(TAG5, "onUserOffline  ");
            if (streamHandler != null) {
                streamHandler.exitRtc(connectType);
            }
            resetState();
            if (streamCallback != null) {
                streamCallback.onPlayStopped();
            }
        }

        @Override
        public void onRemoteStreamFailure() {
            ELog.e(TAG5, "onRemoteStreamFailure  ");
            if (streamHandler != null) {
                streamHandler.exitRtc(connectType);
            }
            resetState();
            if (streamCallback != null) {
                streamCallback.onLoading();
            }
        }

        @Override
        public void onInitFailure() {
            ELog.e(TAG5, "onInitFailure  ");
            resetState();
            if (streamCallback != null) {
                streamCallback.onPrepared();
            }
        }

        @Override
        public void onRemoteStreamEnable(final View surfaceView) {
            ELog.d(TAG5, "onRemoteStreamEnable  ");
            // The rtc type is set before the report so that it carries 1 or 2 for the engine in
            // use.
            if (engineType == ENGINE_WEBRTC) {
                LiveStats.getInstance().setRtcType(1);
            } else if (engineType == ENGINE_AGORA) {
                LiveStats.getInstance().setRtcType(2);
            }
            LiveStats liveStats = LiveStats.getInstance();
            // The report is sent even when no view is built below; viewer must not be null. The
            // last timing value is the time since LiveStats' start time.
            ReportUtils.reportPlayerStart(0, publishId,  roomId, viewer.getId(), streamId, 200, "", 0, 0L, "role = 7",
                    liveStats.getViewingMode(), liveStats.getLiveType(), liveStats.getRtcType(),liveStats.getServerIp(), liveStats.getCdnName(), System.currentTimeMillis() - liveStats.getStartTime(),
                    LiveStats.getInstance().getTraceId());
            if (context != null) {
                // Without a context or a surface nothing is stored or announced, so
                // pullRemoteStream keeps reporting "no find".
                if (surfaceView != null) {
                    final HDMediaView hdMediaView = new HDMediaView(context);
                    final CCRTCRender surfaceRenderer = new CCRTCRender(context);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 一下操作均为UI操作，需要切换到主线程执行。
                            if (surfaceView.getParent() != null
                                    && surfaceView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) surfaceView.getParent())
                                        .removeView(surfaceView);
                            }
                            surfaceRenderer.addView(surfaceView);
                            hdMediaView.addView(surfaceRenderer);
                            // The fixed key "0" is what pullRemoteStream and requestPlayInfo look
                            // up; a later enable replaces the earlier view.
                            remoteViews.put("0", hdMediaView);
                            if (streamCallback != null) {
                                streamCallback.onRemoteStreamEnable("0", "teacher");
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onRemoteViewReady(final View remoteView) {
            if (streamCallback != null) {
                final HDMediaView mediaView = new HDMediaView(context);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (remoteView != null) {
                            if (remoteView.getParent() != null
                                    && remoteView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) remoteView.getParent())
                                        .removeView(remoteView);
                            }
                            mediaView.addView(remoteView);
                        }
                        streamCallback.onVideoViewAttached(mediaView);
                    }
                });
            }
        }

        // Shared by the RTC failure callbacks: sends a hangup and clears the flags and stats, but
        // leaves the request timer and rtcClient as they are.
        public void resetState() {
            isConnected = false;
            sendHangupSpeak();
            LiveStats.getInstance().setRtcType(0);
            isSpeaking = false;
        }

    };
}
