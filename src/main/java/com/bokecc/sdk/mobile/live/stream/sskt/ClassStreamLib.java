/*
 * Connects one viewer to a classroom RTC room, plays the live stream through a PlayerController,
 * and tracks whether the viewer is on the mic with the LinkState machine. Two socket events
 * ("multivoice_setting" and "multivoice_update"), the speaker list given to setLineList, and
 * ClassRtcListener callbacks from ClassRtcClient all change allowSpeak, allowVideo, linkState and
 * the per-user remoteStreams map. A remote user is announced to the LiveStreamListener only when
 * both its RTC stream flag and its pusher flag are set; for role 7 the stream flag alone is
 * enough. loginViewer must run first, because it creates classRtcClient and playerController.
 * setPlayCallback2 must run before enterRtc or exitRtc, which refuse to act without a socket
 * client.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.LiveStats;
import com.bokecc.sdk.mobile.live.message.MultiVoiceInfo;
import com.bokecc.sdk.mobile.live.message.ServerTimeInfo;
import com.bokecc.sdk.mobile.live.core.net.callback.ResponseCallback;
import com.bokecc.sdk.mobile.live.request.HeartbeatRequest;
import com.bokecc.sdk.mobile.live.request.LiveConfigRequest;
import com.bokecc.sdk.mobile.live.request.LiveConfigRequest2;
import com.bokecc.sdk.mobile.live.request.LiveInfoRequest;
import com.bokecc.sdk.mobile.live.request.LiveSettingsRequest;
import com.bokecc.sdk.mobile.live.request.LiveStatusRequest;
import com.bokecc.sdk.mobile.live.request.LiveStatusRequest2;
import com.bokecc.sdk.mobile.live.core.net.request.rtc.RejectSpeakRequest;
import com.bokecc.sdk.mobile.live.request.RetryRequest;
import com.bokecc.sdk.mobile.live.core.socket.PlayerMetrics;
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
import com.bokecc.sdk.mobile.live.stream.interact.PlayerController;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.util.report.ReportUtils;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSetting;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.common.exception.StreamException;

import player.BasePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several inherited entry points do something other than their names suggest. setPlayCallback
 * hangs up, exitRtc requests the mic, enterRtc accepts an invitation, stop switches the camera and
 * requestPlayInfo unsubscribes a remote stream.
 */
public class ClassStreamLib extends BaseStreamLib {

    private final static String TAG = "ClassStreamLib";

    /**
     * Created and given rtcListener in loginViewer. Most callers null-check it, because it stays
     * null until login.
     */
    private ClassRtcClient classRtcClient;
    /**
     * Set by setPlayCallback2. enterRtc and exitRtc treat a null value as "not connected" and
     * report onPrepared instead of acting.
     */
    private PlayerMetrics socketClient;

    /**
     * Wall-clock time of the last switch attempt that got past the throttle in
     * changeStreamQuality. It sets the 3000 ms window there.
     */
    private long lastSwitchTime = 0;

    //rtc房间信息
    private boolean allowSpeak; // 上麦权限
    /**
     * Both flags come from the multivoice_setting event or from updateAllowSpeakStatus. Each exit
     * path also uses allowVideo to choose between AUDIOVIDEO and AUDIO for
     * playerController.exitRtc.
     */
    private boolean allowVideo; // 视频权限

    //rtc角色
    private int role;

    /**
     * Self-request path: IDLE, then SELF_REQUESTing (exitRtc), then SELF_REQUEST (status "10"),
     * then WAIT_RTC (status "30"), then RTCING (status "40"). Invitation path: IDLE, then
     * TEACHER_REQUEST (status "20"), then agree_rtc (enterRtc), then WAIT_RTC. Socket callbacks,
     * request callbacks and the Timer thread all write this field.
     */
    public LinkState linkState = LinkState.IDLE;

    private LiveStreamListener streamListener;

    /**
     * Created fresh each time loginViewer succeeds and set to null by release. The streaming
     * methods below skip their work while it is null.
     */
    private PlayerController playerController;

    private String userId;
    private String vid;
    private String roomId;
    private Viewer viewer;

    /**
     * One Timer is created lazily by startApplyTimer and reused for every later apply task.
     * cancelTimer cancels only the task and keeps the Timer.
     */
    private Timer timer;

    /**
     * Stored by enterRtc or exitRtc when a mic request starts. ssktEnterRtc reads it once the
     * server answers with status "30".
     */
    private BaseRtcClient.RtcConnectType connectType;

    /**
     * Keyed by remote user id. setSsktEnabled and setPusherEnabled add an entry, and drop it again
     * once both of its flags are false. setLineList replaces the whole map with a new instance.
     */
    private Map<String, RemoteStreamHolder> remoteStreams = new HashMap<>();

    /**
     * Created at most once per play-url fetch in requestPlayUrl. pause and play set them back to
     * null, so the next fetch attaches new ones to the player.
     */
    private SpeedControlInterpolator speedInterpolator;
    private LogInterpolator logInterpolator;
    private StatisticsInterpolator statisticsInterpolator;

    /**
     * The apply task that is currently pending, if any. startApplyTimer cancels it before
     * scheduling a replacement, so at most one timeout is pending.
     */
    private TimerTask applyTimerTask;
    /**
     * Each request field holds only the latest request of its kind. The matching cancel helper can
     * therefore cancel only that one.
     */
    private HeartbeatRequest speakRequest;
    private RetryRequest retryRequest;
    private LiveStatusRequest cancelRequest;
    private LiveInfoRequest agreeRequest;
    private RejectSpeakRequest rejectSpeakRequest;

    private LiveConfigRequest2 notifyOnRequest;
    private LiveStatusRequest2 notifyOffRequest;
    private LiveSettingsRequest notifyRejectRequest;
    private LiveConfigRequest hangupRequest;
    /**
     * Largest optTime that handleSelf has accepted. A value of 0 means none has been accepted yet.
     */
    private long lastOptTime = 0;
    /**
     * Lets enableRemoteStream send the role 7 player-start report only once, on the first remote
     * stream it announces.
     */
    private boolean needReport = true;

    /**
     * TEACHER_REQUESTing is never assigned in this class. setPlayCallback also leaves agree_rtc
     * and WAIT_UNRTC untouched.
     */
    public enum LinkState {
        IDLE , SELF_REQUESTing, SELF_REQUEST , TEACHER_REQUESTing , TEACHER_REQUEST , RTCING , agree_rtc ,WAIT_RTC , WAIT_UNRTC
    }

    /**
     * Receives RTC room events from classRtcClient, which is given this listener in loginViewer
     * before join2 is called.
     */
    private ClassRtcListener rtcListener = new ClassRtcListener() {
        // Local RTC start failed. The state goes back to IDLE, the server gets the reject notice,
        // and the listener gets onPrepared, the same callback used for refused mic requests.
        @Override
        public void onInitFailure() {
            ELog.e(TAG , "onInitFailure");
            linkState = LinkState.IDLE;
            sendNotifyReject();
            if (streamListener != null){
                streamListener.onPrepared();
            }
        }

        @Override
        public void onAudio(String userId, boolean enable, boolean self){
            audioStatusChange(userId , enable , self);

        }

        // Hangs up first, while linkState still shows what must be torn down, and only then tells
        // the listener to resume.
        @Override
        public void onDisconnect(){
            ELog.e(TAG , "onDisconnect");
            setPlayCallback(null);
            if (streamListener != null){
                streamListener.onResumed();
            }
        }

        // Same teardown as onDisconnect: hang up according to the current state, then call
        // onResumed.
        @Override
        public void onServerDisconnected(){
            ELog.e(TAG , "onServerDisconnected");
            setPlayCallback(null);
            if (streamListener != null){
                streamListener.onResumed();
            }

        }

        @Override
        public void onServerPublishFail(){

        }

        @Override
        public void onServerPublishSuc(){

        }

        // Example: a teacher stream with role 0 and no pusher flag yet. setSsktEnabled returns
        // false, then setPusherEnabled sets the pusher flag and returns true, so the stream is
        // announced, but only while RTCING or when the local role is 7. For streams with other
        // roles the pusher flag is never consulted here.
        @Override
        public void onStreamAllowSub(SubscribeRemoteStream stream){
            ELog.d(TAG, "onStreamAllowSub   userid = " + stream.getUserId() + "  role  = " + stream.getUserRole());
            boolean ssktStatus = setSsktEnabled(stream.getUserId(), stream, true);
            boolean enable = ssktStatus;
            if (stream.getUserRole() == 0) {
                enable = setPusherEnabled(stream.getUserId() , true);
            }
            if (enable){
                if (linkState == LinkState.RTCING || role == 7 ) {
                    enableRemoteStream(remoteStreams.get(stream.getUserId()));
                }
            }
        }

        // Treated like a disconnect: hang up, then call onResumed.
        @Override
        public void onStreamError(){
            ELog.e(TAG , "onStreamError");
            setPlayCallback(null);
            if (streamListener != null){
                streamListener.onResumed();
            }

        }

        @Override
        public void onVideo(String userId, boolean enable, boolean self) {
            videoStatusChange(userId, enable, self);
        }

        // setSsktEnabled(false) clears the stream reference and already reports
        // onRemoteStreamDisable. The holder is still in the map afterwards only if its pusher flag
        // is set, and the check below reads that remaining holder.
        @Override
        public void onStreamRemoved(String userId) {
            ELog.d(TAG, "onStreamRemoved");
            setSsktEnabled(userId, null, false);
            if (remoteStreams.get(userId) != null && remoteStreams.get(userId).isSubscribed() && streamListener != null){
                streamListener.onRemoteStreamDisable(userId);
            }
        }

        // The local preview is ready, so the mic request has succeeded. The apply timeout is
        // cancelled, the server is told the link is on, and a player-start report is sent before
        // the view is handed over.
        @Override
        public void onVideoViewReady(HDMediaView hdMediaView) {
            // The current role is taken from CCAtlasClient before reading LiveStats, so the report
            // below carries that role.
            LiveStats.getInstance().setCurrentRole(CCAtlasClient.getInstance().getRole());
            cancelTimer();
            sendNotifyOn();
            LiveStats liveStats = LiveStats.getInstance();
            ReportUtils.reportPlayerStart(0, vid, roomId, viewer.getId(), userId, 200, "", 0, 0, "role = 7", liveStats.getCurrentRole(), liveStats.getRole(), liveStats.getRtcStatus(), liveStats.getStreamType(), liveStats.getPlayStatus(), System.currentTimeMillis() - liveStats.getStartTime(), liveStatsValue());
            if (streamListener != null){
                streamListener.onVideoViewAttached(hdMediaView);
            }
        }
    };

    private final SocketEventListener multiVoiceSettingListener = new SocketEventListener(){
        // The payload is read from args[0] as a JSON string. On a JSONException the flags keep
        // their previous values, but the listener is still notified with them.
        @Override
        public void call(Object... args) {
            String multiVoiceSettingInfo = args[0].toString();
            ELog.e(TAG, "onMultiVoice " +  multiVoiceSettingInfo);
            try {
                JSONObject jsonObject = new JSONObject(multiVoiceSettingInfo);
                if (jsonObject.has("multivoice")) {
                    allowSpeak = jsonObject.optInt("multivoice") == 1;
                    if (allowSpeak) {
                        if (jsonObject.has("multivoiceType")) {
                            // multivoiceType is read only while speaking is allowed. Turning
                            // speaking off therefore leaves allowVideo at its last value.
                            allowVideo = jsonObject.optInt("multivoiceType") == 1;
                        }
                    } else {
                        // The hang-up must come before linkState is set to IDLE, because
                        // setPlayCallback decides what to cancel or exit from the current state.
                        // With IDLE set first it would do nothing.
                        setPlayCallback(null);
                        linkState = LinkState.IDLE;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (streamListener != null){
                streamListener.onRtcStatusChanged(allowSpeak , 0, allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
            }
        }
    };

    private final SocketEventListener multiVoiceUpdateListener = new SocketEventListener(){

        // Updates about this viewer (uid equal to viewer id) drive the local LinkState. Updates
        // about any other uid only change that user's pusher flag. An empty payload is ignored.
        @Override
        public void call(Object... args) {
            String multiVoice = args[0].toString();
            if (!TextUtils.isEmpty(multiVoice)) {
                try {
                    MultiVoiceInfo info = new MultiVoiceInfo(new JSONObject(multiVoice));
                    ELog.d(TAG, "receive multiupdata  data = " + info.toString());
                    if (info.getUid().equals(viewer.getId())) {
                        handleSelf(info);
                    } else {
                        handlePusher(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Releases the player and hangs up if linked. It also drops the interpolators, so the next
     * requestPlayUrl attaches a new set.
     */
    @Override
    public void pause() {
        ELog.d(TAG, "onEndStream" + "   selfStatus = " +  linkState);
        if (playerController != null){
            playerController.release();
        }
        if (linkState != LinkState.IDLE){
            setPlayCallback(null);
            linkState = LinkState.IDLE;
        }
        speedInterpolator = null;
        logInterpolator = null;
        statisticsInterpolator = null;
    }

    /**
     * Handles this viewer's own link-status updates from the server. Each status string moves
     * linkState forward only from the states listed in its branch.
     */
    private void handleSelf(MultiVoiceInfo info){
        ELog.d(TAG , "handleSelf" + info.toString());
        // Example: with lastOptTime at 500, an update with optTime 400 is dropped, while another
        // update with 500 is handled again. An older update therefore cannot undo a newer one.
        if (lastOptTime != 0 && lastOptTime > info.getOptTime()){
            return;
        }
        lastOptTime = info.getOptTime();
        // Status "0" always cancels the apply timeout. Action 10 gives onRetrying, action 11 gives
        // onCompleted, and action 20 hangs up and then gives onRetrying. Any other action only
        // cancels the timer, and linkState is not changed in this branch.
        if (info.getStatus().equals("0")){
            cancelTimer();
            if (info.getAction() == 10){
                if (streamListener != null){
                    streamListener.onRetrying();
                }
            }else  if (info.getAction() == 11){
                if (streamListener != null){
                    streamListener.onCompleted();
                }
            }else if (info.getAction() == 20){
                setPlayCallback(null);
                if (streamListener != null){
                    streamListener.onRetrying();
                }
            }
        }else if (info.getStatus().equals("10")){// 申请中
            // Only a request this client started moves forward. The 60 s timeout starts here, once
            // the server has confirmed the request.
            if (linkState == LinkState.SELF_REQUESTing){
                linkState = LinkState.SELF_REQUEST;
                startApplyTimer();
            }
        }else if (info.getStatus().equals("20")){// 收到邀请
            // A repeated invitation does not raise onInviteCall a second time.
            if (linkState != LinkState.TEACHER_REQUEST){
                linkState = LinkState.TEACHER_REQUEST;
                if (streamListener != null){
                    streamListener.onInviteCall();
                }
            }
        }else if (info.getStatus().equals("30")){// 调用rtc
            // This guard stops a repeated status "30" from starting the local talker twice.
            if (linkState == LinkState.WAIT_RTC){
                return;
            }
            // The RTC session starts only if this viewer asked for the mic or accepted an
            // invitation. From any other state, status "30" is ignored.
            if (linkState == LinkState.SELF_REQUEST || linkState == LinkState.agree_rtc){
                linkState = LinkState.WAIT_RTC;
                ssktEnterRtc();
            }
        }else if (info.getStatus().equals("40")){// rtc 建立
            // rtcStatus 3 is recorded for reports. enableAllRemote then announces every remote
            // stream that already meets the role rule.
            if (linkState != LinkState.RTCING){
                linkState = LinkState.RTCING;
                LiveStats.getInstance().setRtcStatus(3);
                enableAllRemote();
            }
        }else if (info.getStatus().equals("50")){// 结束rtc
            if (linkState == LinkState.WAIT_UNRTC){
                return;
            }
            // The old state is kept in temp. When the action is not one of the listed teardown
            // codes, for example action 5, the state is put back and nothing else happens.
            LinkState temp = linkState;
            linkState = LinkState.WAIT_UNRTC;
            if (info.getAction() == 8 || info.getAction() == 6 || info.getAction() == 1 || info.getAction() == 21 || info.getAction() == 22 || info.getAction() == 9){
                linkState = LinkState.IDLE;
                LiveStats.getInstance().setRtcStatus(0);
                LiveStats.getInstance().setCurrentRole(role);
                // stopAllRemote returns without doing anything for role 7, so role 7 keeps its
                // remote subscriptions. Other roles are unsubscribed from every remote stream
                // before the RTC session is left.
                stopAllRemote();
                sendNotifyOff();
                if (classRtcClient != null) {
                    classRtcClient.exitRtc();
                }
                // Roles other than 7 hand playback back to the live player using the allowed
                // connect type. Role 7 sends a player-start report instead.
                if (role != 7){
                    if (playerController != null){
                        playerController.exitRtc(allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
                    }
                }else {
                    LiveStats liveStats = LiveStats.getInstance();
                    ReportUtils.reportPlayerStart(0, vid, roomId , viewer.getId(), userId, 200, "", 0, 0, "role = 7", liveStats.getCurrentRole(), liveStats.getRole(), liveStats.getRtcStatus(), liveStats.getStreamType(), liveStats.getPlayStatus(), System.currentTimeMillis() - liveStats.getStartTime(), liveStatsValue());
                }
                if (streamListener != null){
                    streamListener.onCompleted();
                }
            }else{
               linkState = temp;
            }
        }
    }

    /**
     * Mutes only the live player. RTC audio is handled by setAudioEnabled.
     */
    @Override
    public void setMuted(boolean mute) {
        if (playerController != null){
            playerController.setMuted(mute);
        }
    }

    /**
     * Status "40" marks the user as pushing and announces the user if the RTC stream is also
     * enabled; linkState is not checked here. Status "0" clears the pusher flag. If the stream
     * flag was also false, the holder is removed, the lookup below finds nothing and no disable
     * event is sent.
     */
    private void handlePusher(MultiVoiceInfo info){
        if (info.getStatus().equals("40")){
            boolean ssktStatus = setPusherEnabled(info.getUid(), true);
            if (ssktStatus){
                enableRemoteStream(remoteStreams.get(info.getUid()));
            }
        }else if (info.getStatus().equals("0")){
            setPusherEnabled(info.getUid(), false);
            if (streamListener != null && remoteStreams.get(info.getUid()) != null && remoteStreams.get(info.getUid()).isSubscribed()){
                streamListener.onRemoteStreamDisable(info.getUid());
            }
        }

    }
    /**
     * Any pending task is replaced. After 60 * 1000 = 60000 ms without a cancelTimer call, the
     * task runs on the Timer thread: it reports the timeout, resets to IDLE, calls onPlaying and
     * unsubscribes remote streams.
     */
    private void startApplyTimer(){
        ELog.d(TAG, "startApplyTimer");
        if(applyTimerTask != null) {
            applyTimerTask.cancel();
        }
        if(timer == null) {
            timer = new Timer();
        }
        applyTimerTask = new TimerTask(){
            @Override
            public void run(){
                ELog.i(TAG , "request rtc timeout");
                sendRequestTimeout();
                linkState = LinkState.IDLE;
                if (streamListener != null){
                    streamListener.onPlaying();
                }
                stopAllRemote();
            }

        };
        timer.schedule(applyTimerTask , 60 * 1000);

    }

    /**
     * Stops the live player only when not linked. While a mic session is active the player keeps
     * its current state.
     */
    @Override
    public void prepare() {
        if (playerController != null){
            if (linkState == LinkState.IDLE) {
                playerController.stop();
            }
        }

    }

    /**
     * Restarts the live player for every role except 7.
     */
    @Override
    public void reset(){
        if (role != 7){
            if (playerController != null){
                playerController.restart();
            }
        }
    }

    /**
     * If an invitation is waiting, it is declined and the state goes back to IDLE. In any other
     * state nothing happens.
     */
    @Override
    public void restart() {
        if (linkState == LinkState.TEACHER_REQUEST){
            sendRejectSpeakRequest();
            linkState = LinkState.IDLE;
        }
    }

    /**
     * Order matters: the hang-up still sees the current linkState, and remote streams are
     * unsubscribed while remoteStreams is still filled, before the room is left and the map is
     * cleared.
     */
    @Override
    public void release() {
        setPlayCallback(null);
        if (playerController != null){
            playerController.release();
            playerController = null;
        }
        for (Map.Entry<String, RemoteStreamHolder> remoteEntry : remoteStreams.entrySet()){
            RemoteStreamHolder holder = remoteEntry.getValue();
            if (holder.isSubscribed()){
                requestPlayInfo(holder.getUserId(), null);
            }
        }
        // The results of leaving the room are only logged. release does not wait for them.
        CCAtlasClient.getInstance().leave(new CCAtlasCallBack<Void>() {
            @Override
            public void c(Void result) {
                ELog.d(TAG, "leave onSuccess");
            }

            public void b(int code, String msg) {
                ELog.e(TAG, "leave onFailure  " + msg);
            }
        });
        cancelTimer();
        // context comes from BaseStreamLib. Later calls to pullRemoteStream or requestPlayUrl
        // would pass this cleared value on.
        context = null;
        remoteStreams.clear();
    }

    /**
     * Stops the player only when not linked, then always releases it and drops the interpolators.
     * A linked session is also hung up.
     */
    @Override
    public void play(){
        if (playerController != null){
            if (linkState == LinkState.IDLE) {
                playerController.stop();
            }
            playerController.release();
        }
        speedInterpolator = null;
        logInterpolator = null;
        statisticsInterpolator = null;
        if (linkState != LinkState.IDLE) {
            setPlayCallback(null);
        }
    }

    /**
     * Switches the local camera, and only during an active RTC session.
     */
    @Override
    public void stop(){
        ELog.d(TAG, "switchCamara  selfStatus = " + linkState);
        if (classRtcClient != null && linkState == LinkState.RTCING) {
            classRtcClient.switchCamera2();
        }
    }

    /**
     * Role 7 needs only the stream flag; other roles also need the pusher flag. enableRemoteStream
     * then skips holders that are already subscribed.
     */
    public void enableAllRemote(){
        for (Map.Entry<String, RemoteStreamHolder> remoteEntry : remoteStreams.entrySet()){
            RemoteStreamHolder holder = remoteEntry.getValue();
            boolean isEnable = role == 7 ? holder.isStreamEnabled() : holder.isStreamEnabled() && holder.isPusherEnabled();
            if (isEnable) {
                enableRemoteStream(holder);
            }
        }
    }

    /**
     * Cancels only the pending apply task. Calling cancel on a task that has already run or been
     * cancelled has no effect.
     */
    public void cancelTimer(){
        ELog.d(TAG, "cancelTimer");
        if (timer != null){
            if (applyTimerTask != null){
                applyTimerTask.cancel();
            }
        }
    }

    /**
     * Each send helper builds a request from viewer key, room id, vid and userId, and keeps it in
     * a field for its cancel helper. With a null callback the result of the request is not
     * observed.
     */
    private void sendCancelRequest() {
        ELog.d(TAG, "sendCancelRequest");
        cancelRequest = new LiveStatusRequest(viewer.getKey(), roomId, vid, userId, null);
    }

    /**
     * Reports true only during an established RTC session, not while a request or invitation is
     * pending.
     */
    @Override
    public boolean isPlaying() {
        return linkState == LinkState.RTCING;
    }

    /**
     * Builds the hang-up request from the same viewer key, room and user fields; no response
     * callback is attached.
     */
    public void sendHangupRequest() {
        ELog.d(TAG, "sendHangupRequest");
        hangupRequest = new LiveConfigRequest(viewer.getKey(), roomId, vid, userId, null);
    }

    /**
     * Sent from onVideoViewReady once the local preview exists.
     */
    private void sendNotifyOn() {
        ELog.d(TAG, "sendNotifyOn");
        notifyOnRequest = new LiveConfigRequest2(viewer.getKey(), roomId, vid, userId, null);
    }

    /**
     * Sent on each path that ends an RTC session: handleSelf status "50", setLineList teardown and
     * setPlayCallback.
     */
    public void sendNotifyOff(){
        ELog.d(TAG, "sendNotifyOff");
        notifyOffRequest = new LiveStatusRequest2(viewer.getKey(), roomId, vid, userId, null);
    }

    /**
     * Sent when local RTC start fails in onInitFailure.
     */
    public void sendNotifyReject() {
        ELog.d(TAG, "sendNotifyReject");
        notifyRejectRequest = new LiveSettingsRequest(viewer.getKey(), roomId, vid, userId, null);
    }

    /**
     * Declines an invitation; called from restart and setPlayCallback.
     */
    private void sendRejectSpeakRequest() {
        ELog.d(TAG, "sendRejectSpeakRequest");
        rejectSpeakRequest = new RejectSpeakRequest(viewer.getKey(), roomId, vid, userId, null);
    }

    /**
     * On failure the state goes back to IDLE. Code 20360002 leads to onReleased, and any other
     * code to onPrepared. Success only logs, because linkState moves on when status "10" arrives
     * through handleSelf.
     */
    private void sendRequestSpeak() {
        ELog.d(TAG, "sendRequestSpeak");
        speakRequest = new HeartbeatRequest(viewer.getKey(), roomId, vid, userId, new ResponseCallback<Object>() {
            @Override
            public void onFailure(int i, String s) {
                ELog.e(TAG, "startRtcConnect rtc request fail");
                linkState = LinkState.IDLE;
                if (streamListener != null){
                    if (i==20360002){
                        streamListener.onReleased();
                    }else {
                        streamListener.onPrepared();
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                ELog.d(TAG, "send request speak success");
            }
        });
    }

    /**
     * Both outcomes call onPlaying. The timer task that calls this method also calls onPlaying
     * itself.
     */
    private void sendRequestTimeout() {
        ELog.d(TAG, "sendRequestTimeout");
        retryRequest = new RetryRequest(viewer.getKey(), roomId, vid, userId, new ResponseCallback<Object>(){
            @Override
            public void onFailure(int i, String s) {
                if (streamListener != null){
                    streamListener.onPlaying();
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (streamListener != null){
                    streamListener.onPlaying();
                }
            }

        });
    }

    /**
     * Like the other cancel helpers, this can only cancel the request held in the field, which is
     * the latest one of its kind.
     */
    private void cancelTimeoutRequest() {
        if(retryRequest != null) {
            retryRequest.cancleRequest();
        }
    }

    private void cancelSpeakRequest() {
        if(speakRequest != null) {
            speakRequest.cancleRequest();
        }
    }

    private void cancelRejectSpeakRequest() {
        if (rejectSpeakRequest != null) {
            rejectSpeakRequest.cancleRequest();
        }
    }

    private void cancelNotifyRejectRequest() {
        if (notifyRejectRequest != null) {
            notifyRejectRequest.cancleRequest();
        }
    }

    private void cancelNotifyOnRequest() {
        if (notifyOnRequest != null) {
            notifyOnRequest.cancleRequest();
        }
    }

    private void cancelNotifyOffRequest(){
        if(notifyOffRequest != null) {
            notifyOffRequest.cancleRequest();
        }
    }

    private void cancelHangupRequest(){
        if(hangupRequest != null) {
            hangupRequest.cancleRequest();
        }
    }

    /**
     * Uses the same failure mapping as sendRequestSpeak. Success does nothing here, because status
     * "30" in handleSelf moves the state on.
     */
    private void sendAgreeRequest(){
        ELog.d(TAG, "sendAgreeRequest");
        agreeRequest = new LiveInfoRequest(viewer.getKey(), roomId, vid, userId, new ResponseCallback<Object>() {
            @Override
            public void onFailure(int i, String msg) {
                linkState = LinkState.IDLE;
                if (i == 20360002 ) {
                    if (streamListener != null) {
                        streamListener.onReleased();
                    }
                } else {
                    if (streamListener != null){
                        streamListener.onPrepared();
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
            }
        });
    }

    private void cancelAgreeRequest(){
        if(agreeRequest != null) {
            agreeRequest.cancleRequest();
        }
    }

    private void cancelCancelRequest(){
        if(cancelRequest != null) {
            cancelRequest.cancleRequest();
        }
    }

    /**
     * Supplies the report-type argument passed last to every reportPlayerStart call.
     */
    private int liveStatsValue(){
        return LiveStats.getInstance().getReportType();
    }

    /**
     * Does nothing before login or for role 7. Otherwise each subscribed remote is unsubscribed
     * through requestPlayInfo with no callback. The holders stay in the map, so they can be
     * announced again later.
     */
    private void stopAllRemote() {
        ELog.d(TAG, "remoteAllRemote");
        if (classRtcClient == null || role == 7){
            return;
        }
        for (Map.Entry<String, RemoteStreamHolder> remoteEntry : remoteStreams.entrySet()){
            RemoteStreamHolder holder = remoteEntry.getValue();
            ELog.d(TAG, "remoteAllRemote   " + holder.toString());
            if (holder.isSubscribed()){
                requestPlayInfo(holder.getUserId(), null);
            }
        }
    }

    /**
     * Events flagged as self are ignored. For another user, the change is reported only if that
     * stream is subscribed. An event carrying this viewer's own id with self false is reported
     * with the self argument true.
     */
    private void audioStatusChange(String userId, boolean enable, boolean self){
        ELog.d(TAG, "audioStatusChange" + "  " + userId + "     " + enable);
        if (self){
            return;
        }
        if (!userId.equals(viewer.getId())){
            RemoteStreamHolder holder = remoteStreams.get(userId);
            if (holder != null && streamListener != null && holder.isSubscribed()) {
                streamListener.onRemoteStatusChanged(userId, enable, false);
            }

        }else {
            if (streamListener != null){
                streamListener.onRemoteStatusChanged(userId , enable , true);
            }
        }

    }

    /**
     * Follows the same rules as audioStatusChange, but reports through onStatusChanged for video.
     */
    private void videoStatusChange(String userId, boolean enable, boolean self) {
        ELog.d(TAG, "videoStatusChange" + "  " + userId + "     " + enable);
        if (self) {
            return;
        }
        if (!userId.equals(viewer.getId())) {
            RemoteStreamHolder holder = remoteStreams.get(userId);
            if (holder != null && streamListener != null && holder.isSubscribed()) {
                streamListener.onStatusChanged(userId, enable, false);
            }

        } else {
            if (streamListener != null) {
                streamListener.onStatusChanged(userId, enable, true);
            }
        }
    }

    /**
     * Mutes the local RTC audio, and only while RTCING; in any other state the call is ignored.
     */
    @Override
    public void setAudioEnabled(boolean mute){
        ELog.d(TAG, "muteLocalAudio  " + mute + "  selfStatus = " + linkState);
        if (classRtcClient != null && linkState == LinkState.RTCING) {
            classRtcClient.setAudioMuted(mute);
        }
    }

    /**
     * Mutes the local RTC video, and only while RTCING.
     */
    @Override
    public void setVideoMutedOf(boolean mute) {
        ELog.d(TAG, "muteLocalVideo  " + mute + "  selfStatus = " + linkState);
        if (classRtcClient != null && linkState == LinkState.RTCING)  {
            classRtcClient.setVideoMuted(mute);
        }
    }

    /**
     * Sets the volume of the live player only.
     */
    @Override
    public void setVolume(float volume) {
        if (playerController != null){
            playerController.setVolume(volume);
        }
    }

    /**
     * Stores the role and resets the LiveStats role and rtcStatus fields to 0 before the client
     * switches role. With role 7, every holder whose stream flag is set is announced, whatever its
     * pusher flag.
     */
    @Override
    public void changeQuality(int role, BaseCallback callback){
        this.role = role;
        LiveStats.getInstance().setRtcEnabled(true);
        LiveStats.getInstance().setRole(role);
        LiveStats.getInstance().setCurrentRole(role);
        LiveStats.getInstance().setRtcStatus(0);
        if (classRtcClient != null){
            classRtcClient.setRole2(role, new CCAtlasCallBack() {

                public void a(int i, String msg) {
                    callback.onError(msg);
                }

                public void b(Object o) {
                    callback.onSuccess(o);
                }
            });
        }
        if (role == 7){
            for (Map.Entry<String, RemoteStreamHolder> remoteEntry : remoteStreams.entrySet()){
                RemoteStreamHolder holder = remoteEntry.getValue();
                if (holder.isStreamEnabled()) {
                    enableRemoteStream(holder);
                }
            }
        }
    }

    /**
     * Same effect as the multivoice_setting event, except that the values and the status code come
     * from the caller and are passed to the listener unchanged.
     */
    @Override
    public void updateAllowSpeakStatus(boolean allowSpeak, int status, boolean allowVideo) {
        ELog.d(TAG, "onUpdateAllowSpeakStatus2   " + allowSpeak);
        this.allowSpeak = allowSpeak;
        this.allowVideo = allowVideo;
        if (!allowSpeak) {
            setPlayCallback(null);
            linkState = LinkState.IDLE;
        }
        if (streamListener != null) {
            streamListener.onRtcStatusChanged(allowSpeak, status, allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
        }
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    @Override
    public void switchStream(boolean isVideo, int role, boolean isAllowVideo) {

    }

    /**
     * The base class applies the option first. The same type and value are then passed to the RTC
     * client as a resolution setting.
     */
    @Override
    public void setPlaybackOption(int type , boolean value) {
        super.setPlaybackOption(type, value);
        if (classRtcClient != null){
            classRtcClient.setResolution2(type, value);
        }
    }

    /**
     * A null callback makes the call return silently. A missing engine context is reported as an
     * error. Each call creates a new ClassRtcClient, and rtcListener is set before join2 so that
     * no room event is lost.
     */
    @Override
    public void loginViewer(String token, Viewer viewer, String roomId, String vid, int playMode, BaseCallback<Object> callback) {
        if (null == callback){
            return;
        }
        if (DWLiveEngine.getInstance().getContext() == null){
            callback.onError("请调用DWLiveEngine.init()进行初始化操作");
            return;
        }
        this.viewer = viewer;
        this.roomId = roomId;
        this.vid = vid;
        classRtcClient = new ClassRtcClient();
        classRtcClient.setListener(rtcListener);
        classRtcClient.join2(vid, token, roomId, new BaseCallback<CCInteractBean>() {
            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
            @Override
            public void onSuccess(CCInteractBean ccInteractBean) {
                if (playerController != null) {
                    playerController.release();
                }
                playerController = new PlayerController();
                playerController.setRoomInfo(vid,roomId);
                playerController.setDisplayMode(playMode);
                callback.onSuccess(ccInteractBean);
            }
        });
    }

    /**
     * Brings the state in line with the server's speaker list. This viewer's own entry ends the
     * session on status "50". A missing own entry while RTCING ends it too. Other users with
     * status "40" become the new contents of remoteStreams.
     */
    @Override
    public void setLineList(ArrayList<ServerTimeInfo.ViewerInfo.Item> rtcList){
        if (rtcList != null && rtcList.size() > 0){
            ELog.d(TAG, "updateInterlocutors  " + rtcList.toString());
            boolean contain = false;
            List<ServerTimeInfo.ViewerInfo.Item> ssktList = new ArrayList<>();
            for (ServerTimeInfo.ViewerInfo.Item item : rtcList){
                if (item.getUserId().equals(viewer.getId())){
                    contain = true;
                    if (item.getStatus().equals("50")){
                        // The break leaves the loop, so entries after this viewer's own entry are
                        // not collected into ssktList in this case.
                        if (linkState == LinkState.WAIT_UNRTC){
                            break;
                        }
                        if (linkState == LinkState.RTCING){
                            linkState = LinkState.IDLE;
                            LiveStats.getInstance().setRtcStatus(0);
                            LiveStats.getInstance().setCurrentRole(role);
                            stopAllRemote();
                            sendNotifyOff();
                            if (classRtcClient != null) {
                                classRtcClient.exitRtc();
                            }
                            if (role != 7){
                                if (playerController != null){
                                    playerController.exitRtc(allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
                                }
                            }else {
                                LiveStats liveStats = LiveStats.getInstance();
                                ReportUtils.reportPlayerStart(0, vid, roomId,  viewer.getId(), userId,200, "", 0, 0, "role = 7",liveStats.getCurrentRole(),liveStats.getRole(),liveStats.getRtcStatus(),liveStats.getStreamType(),liveStats.getPlayStatus(), System.currentTimeMillis() - liveStats.getStartTime(),liveStatsValue());
                            }
                            if (streamListener != null){
                                streamListener.onCompleted();
                            }
                        }
                    }
                }else {
                    if (item.getStatus().equals("40")){
                        ssktList.add(item);
                    }
                }
            }

            // Not being in a non-empty speaker list while RTCING is treated the same as a status
            // "50" entry.
            if (!contain && linkState == LinkState.RTCING){
                linkState = LinkState.IDLE;
                LiveStats.getInstance().setRtcStatus(0);
                LiveStats.getInstance().setCurrentRole(role);
                stopAllRemote();
                sendNotifyOff();
                if (classRtcClient != null) {
                    classRtcClient.exitRtc();
                }
                if (role != 7){
                    if (playerController != null){
                        playerController.exitRtc(allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
                    }
                }else {
                    LiveStats liveStats = LiveStats.getInstance();
                    ReportUtils.reportPlayerStart(0, vid, roomId,  viewer.getId(), userId,200, "", 0, 0, "role = 7",liveStats.getCurrentRole(),liveStats.getRole(),liveStats.getRtcStatus(),liveStats.getStreamType(),liveStats.getPlayStatus(), System.currentTimeMillis() - liveStats.getStartTime(),liveStatsValue());
                }
                if (streamListener != null){
                    streamListener.onCompleted();
                }
            }

            // setPusherEnabled(true) creates a holder for a user it has not seen, so remove
            // returns a holder for each listed user. Example: user B with no earlier record gets
            // pusher true and stream false, and waits in the map for onStreamAllowSub.
            Map<String, RemoteStreamHolder> ssktTemp = new HashMap<>();
            for (ServerTimeInfo.ViewerInfo.Item item : ssktList){
                setPusherEnabled(item.getUserId(), true);
                RemoteStreamHolder holder = remoteStreams.remove(item.getUserId());
                ssktTemp.put(item.getUserId() , holder);
            }


            // What is left in the old map are users who are not speaking now. Each of those that
            // was subscribed gets onRemoteStreamDisable.
            for (Map.Entry<String, RemoteStreamHolder> d : remoteStreams.entrySet()){
                RemoteStreamHolder holder = d.getValue();
                if (holder != null && holder.isSubscribed()){
                    if (streamListener != null){
                        streamListener.onRemoteStreamDisable(holder.getUserId());
                    }
                }
            }
            remoteStreams.clear();
            // The old map object is emptied and replaced, so any reference to it taken earlier
            // sees no entries.
            remoteStreams = ssktTemp;

            for (Map.Entry<String, RemoteStreamHolder> d  : ssktTemp.entrySet()){
                RemoteStreamHolder holder = d.getValue();
                // Only holders with both flags set are announced here, even when the local role is
                // 7, and subscribed ones are skipped.
                if (holder != null && holder.isStreamEnabled() && holder.isPusherEnabled()){
                    if (!holder.isSubscribed()){
                        if (streamListener != null) {
                            streamListener.onRemoteStreamEnable(holder.getUserId(), classRtcClient.roleName(holder.getStream().getUserRole()));
                        }
                    }
                }
            }
        }else {
            // A null or empty list disables every subscribed remote stream, except role 0 streams
            // when the local role is 7. The map itself is left as it is.
            for (Map.Entry<String, RemoteStreamHolder> d : remoteStreams.entrySet()){
                RemoteStreamHolder holder = d.getValue();
                if (holder != null && holder.isSubscribed() && streamListener != null){
                    if (!(role == 7 && holder.getStream().getUserRole() == 0)){
                        streamListener.onRemoteStreamDisable(holder.getUserId());
                    }
                }
            }
            // Hangs up through setPlayCallback and reports onCompleted. An active session is
            // always ended when the speaker list is empty.
            if (linkState == LinkState.RTCING){
                setPlayCallback(null);
                if (streamListener != null){
                    streamListener.onCompleted();
                }
            }

        }
    }

    //切流畅度
    @Override
    public void changeLine(int sourceIndex, LiveChangeSourceListener listener) {
        // The argument is passed as the new quality, while the current play mode and source index
        // are kept.
        if (playerController != null) {
            boolean isVideo = playerController.getPlayMode() == DWBasePlayer.PlayMode.VIDEO;
            changeStreamQuality(isVideo, sourceIndex, playerController.getSourceIndex(), listener);
        }
    }

    //切线路
    @Override
    public void switchLine(int sourceIndex, LiveChangeSourceListener listener) {
        // The argument is passed as the new source index, while the current play mode and quality
        // are kept.
        if (playerController != null) {
            boolean isVideo = playerController.getPlayMode() == DWBasePlayer.PlayMode.VIDEO;
            changeStreamQuality(isVideo, playerController.getQuality(),sourceIndex, listener);
        }
    }

    /**
     * PLAY_MODE_TYEP_AUDIO maps to sound and every other mode maps to video. Quality and source
     * index stay as they are.
     */
    @Override
    public void switchPlayMode(DWLive.LivePlayMode playMode , LiveChangeSourceListener listener) {
        if (playerController != null){
            boolean isVideo = (playMode == DWLive.LivePlayMode.PLAY_MODE_TYEP_AUDIO ? DWBasePlayer.PlayMode.SOUND : DWBasePlayer.PlayMode.VIDEO)  == DWBasePlayer.PlayMode.VIDEO;
            changeStreamQuality(isVideo, playerController.getQuality() , playerController.getSourceIndex(), listener);
        }
    }

    /**
     * 直接设置渲染mode
     */
    @Override
    public void setPlayMode(DWBasePlayer.PlayMode playMode) {
        // Sets the render mode on the player directly, without the throttle, restart or listener
        // events that changeStreamQuality applies.
        if (playerController != null){
            playerController.setPlayMode(playMode);
        }
    }

    /**
     * The id is kept for request bodies and reports, and also given to the current player, if
     * there is one.
     */
    @Override
    public void setUserId(String userId) {
        this.userId = userId;
        if (playerController != null){
            playerController.setUserId(userId);
        }
    }

    /**
     * 切换音视频状态
     */
    @Override
    public void changeStreamQuality(boolean isVideo, int quality, int sourceIndex, final LiveChangeSourceListener callBack) {
        // Example: a switch accepted at t = 10000 ms. A call at 12500 gives a difference of 2500 ≤
        // 3000 and is rejected with onChange(-2), without updating lastSwitchTime; a call at 13001
        // goes through. playerController must not be null here, as its three callers above ensure.
        long current = System.currentTimeMillis();
        if (current - lastSwitchTime <= 3000) {
            if (callBack != null) {
                callBack.onChange(-2);
            }
            return;
        }
        // The old values are saved before the switch so that notifyPlaybackChange can report only
        // what actually changed.
        DWBasePlayer.PlayMode oldPlayMode = playerController.getPlayMode();
        int oldQuality = playerController.getQuality();
        int oldSourceIndex = playerController.getSourceIndex();
        boolean result = playerController.switchPlayMode(isVideo ? DWBasePlayer.PlayMode.VIDEO : DWBasePlayer.PlayMode.SOUND, quality, sourceIndex);
        if (null != callBack) {
            callBack.onChange(result ? 0 : -1);
        }
        if (result){
            notifyPlaybackChange(oldPlayMode, oldQuality, oldSourceIndex);
        }
        // The player is restarted whether or not the switch succeeded. The time is stamped after
        // both outcomes.
        if (playerController != null){
            playerController.restart();
        }
        lastSwitchTime = System.currentTimeMillis();
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifyPlaybackChange(DWBasePlayer.PlayMode oldPlayMode, int oldQuality, int oldSourceIndex) {
        if (streamListener == null) {
            return;
        }
        if (playerController.getPlayMode() != oldPlayMode) {
            // Entering video mode reports the qualities and video lines. Leaving video mode
            // reports the audio line list.
            if (playerController.getPlayMode() == DWBasePlayer.PlayMode.VIDEO) {
                streamListener.onQualitiesChanged(playerController.getPlayUrlInfo().getQualityList(), playerController.getPlayUrlInfo().getQualityInfo(playerController.getPlayUrlInfo().getQualityList(), playerController.getQuality()));
                streamListener.onLinesChanged(playerController.getPlayUrlInfo().getVideoLineList(playerController.getQuality()), playerController.getSourceIndex());
            } else {
                streamListener.onLinesChanged(playerController.getPlayUrlInfo().getAudioLineList(), playerController.getSourceIndex());
            }
        } else {//PlayMode未变化,判断画质和线路
            // A quality change reports the quality list and the video lines for the new quality. A
            // change of source index alone reports getAudioLineList.
            if (oldQuality != playerController.getQuality()) {
                streamListener.onQualitiesChanged(playerController.getPlayUrlInfo().getQualityList(), playerController.getPlayUrlInfo().getQualityInfo(playerController.getPlayUrlInfo().getQualityList(), playerController.getQuality()));
                streamListener.onLinesChanged(playerController.getPlayUrlInfo().getVideoLineList(playerController.getQuality()), playerController.getSourceIndex());
            } else if (oldSourceIndex != playerController.getSourceIndex()) {
                streamListener.onLinesChanged(playerController.getPlayUrlInfo().getAudioLineList(), playerController.getSourceIndex());
            }
        }
    }

    /**
     * Forwards the callback to the live player only; while playerController is null the callback
     * is dropped.
     */
    @Override
    public void setRtmpCallback(LiveRtmpPlayerCallBack callback){
        if (playerController != null){
            playerController.setRtmpCallback(callback);
        }
    }

    /**
     * Only acts during an RTC session. It then calls reset, which restarts the live player unless
     * the role is 7.
     */
    @Override
    public void resume() {
        if (isPlaying()){
            if (playerController != null && (playerController.getPlayState() != BasePlayer.PlayerState.ERROR || playerController.getPlayState() != BasePlayer.PlayerState.STOP)) {
                reset();
            }
        }
    }

    /**
     * Passes the scale mode to the live player.
     */
    @Override
    public void setScaleMode(BasePlayer.ScaleType scaleType) {
        if (playerController != null){
            playerController.setScaleMode(scaleType);
        }
    }

    /**
     * Also accepts null. Most calls check it, but enterRtc and exitRtc call it directly on their
     * rejection paths, so it must be set before those.
     */
    @Override
    public void setLiveStreamListener(LiveStreamListener listener) {
        streamListener = listener;
    }

    /**
     * The URL comes from classRtcClient. Before login, the listener is never called. A malformed
     * response is reported through onError; otherwise the player is configured, created, handed to
     * the listener and started.
     */
    @Override
    public void requestPlayUrl(String role, String appId, String streamId, final PlayUrlListener listener) {
        if (classRtcClient != null){
            classRtcClient.fetchPlayUrl(new BaseCallback<JSONObject>() {
                @Override
                public void onError(String msg) {
                    listener.onError(msg);
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        ELog.d(TAG, "获取播放地址  " + jsonObject.toString());
                        LivePlayUrlInfo livePlayUrlInfo = new LivePlayUrlInfo(jsonObject);
                        playerController.setViewerInfo(livePlayUrlInfo.getUpId(),viewer.getId());
                        playerController.setPlayUrlInfo(livePlayUrlInfo);
                        if (speedInterpolator == null) {
                            speedInterpolator = new SpeedControlInterpolator();
                            playerController.addPlayerListener(speedInterpolator);
                        }
                        if (logInterpolator == null) {
                            logInterpolator = new LogInterpolator();
                            playerController.addPlayerListener(logInterpolator);
                            // Seeks to the current wall-clock time only when the log interpolator
                            // is first attached.
                            playerController.seekTo(System.currentTimeMillis());
                        }
                        if (statisticsInterpolator == null) {
                            statisticsInterpolator = new StatisticsInterpolator();
                            playerController.addPlayerListener(statisticsInterpolator);
                        }
                        // The player is created before start, so the listener can attach it in
                        // onPlayUrlReady before playback begins.
                        BasePlayer mPlayer = playerController.createPlayer(context, true);
                        if (listener != null) {
                            listener.onPlayUrlReady(livePlayUrlInfo, mPlayer);
                        }
                        playerController.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onError("get play url failed.");
                    }
                }
            });
        }
    }

    /**
     * Each failure path reports a different message: unknown user, already subscribed, no stream
     * yet, user lookup failed, or a StreamException.
     */
    @Override
    public void pullRemoteStream(String userId, final PullRemoteStreamCallBack callBack) {
        ELog.d(TAG, "pullRemoteStreamWithStreamId    userId " + userId);
        RemoteStreamHolder holder = remoteStreams.get(userId);
        if (holder != null){
            if (holder.isSubscribed()){
                if (callBack != null){
                    callBack.onError("this remote stream has subscribe.");
                }
            }else {
                if (holder.getStream() == null){
                    if (callBack != null){
                        callBack.onError("this remote stream not find.");
                    }
                    return;
                }
                final HDMediaView mediaView = new HDMediaView(context);
                ELog.d(TAG, "pull stream " + holder.getStream().getUserRole() + "    " + holder.getStream().getUserId());
                try {
                    // The subscription is made before the user lookup. That is why the no-user
                    // branch must unsubscribe again, and why the holder is marked subscribed only
                    // on the success path.
                    mediaView.addView(classRtcClient.subscribeRemote(context, holder.getStream().getRemoteStream()));
                    final RemoteStreamInfo streamInfo = new RemoteStreamInfo();
                    streamInfo.setUserId(userId);
                    CCUser ccUser = CCAtlasClient.getInstance().getUser(userId);
                    if (ccUser != null) {
                        UserSetting mCurrenUserSettings = ccUser.getUserSetting();
                        streamInfo.setUserName(ccUser.getUserName());
                        if (mCurrenUserSettings != null) {
                            streamInfo.setAllowAudio(mCurrenUserSettings.isAllowAudio());
                            streamInfo.setAllowVideo(mCurrenUserSettings.isAllowVideo());
                        }
                        holder.setSubscribed(true);
                        if (callBack != null){
                            callBack.onSuccess(mediaView , streamInfo);
                        }
                    }else {
                        if (callBack != null){
                            callBack.onError("open stream fail，There is no such person");
                        }
                        classRtcClient.unsubscribeRemote(holder.getStream().getRemoteStream() ,null);
                    }
                } catch (StreamException e) {
                    e.printStackTrace();
                    if (callBack != null){
                        callBack.onError("open stream error");
                    }
                }
            }
        }else {
            if (callBack != null) {
                callBack.onError("this stream is not find.");
            }
        }
    }

    /**
     * Unsubscribes a remote stream. The holder is marked unsubscribed before the stream is
     * checked, so a holder without a stream is cleared silently. A StreamException is only printed
     * and never reaches the callback.
     */
    @Override
    public void requestPlayInfo(String userId, final BaseCallback callback) {
        ELog.d(TAG, "removeRemoteStreamWithStreamId    userId " + userId);
        RemoteStreamHolder holder = remoteStreams.get(userId);
        if (holder != null){
            holder.setSubscribed(false);
            if (holder.getStream() == null){
                return;
            }
            try {
                classRtcClient.unsubscribeRemote(holder.getStream().getRemoteStream(), new CCAtlasCallBack() {

                    public void a(int i, String msg) {
                        if (null != callback){
                            callback.onError("close stream failed.");
                        }
                    }

                    public void b(Object o) {
                        if (null != callback) {
                            callback.onSuccess("close stream success.");
                        }
                    }
                });
            } catch (StreamException e) {
                e.printStackTrace();
            }
        }else {
            if (callback != null) {
                callback.onError("this stream is not find.");
            }
        }
    }

    /**
     * Hangs up according to the current state. A pending request is withdrawn and its timer
     * cancelled, an invitation is declined, and an RTC session is exited. Other states, including
     * IDLE, are left as they are and still report success.
     */
    @Override
    public void setPlayCallback(BaseCallback callback) {
        ELog.d(TAG, "hangUp   selfStatus " + linkState);
        if (linkState != LinkState.IDLE) {
            if (linkState == LinkState.SELF_REQUESTing || linkState == LinkState.SELF_REQUEST) {
                cancelSpeakRequest();
                linkState = LinkState.IDLE;
                sendCancelRequest();
                cancelTimer();
            } else if (linkState == LinkState.TEACHER_REQUEST) {
                linkState = LinkState.IDLE;
                sendRejectSpeakRequest();
            } else if (linkState == LinkState.WAIT_RTC || linkState == LinkState.RTCING) {
                // If the client cannot exit, linkState is kept and the caller gets an error, so
                // the hang-up can be tried again.
                if (classRtcClient == null || !classRtcClient.exitRtc()) {
                    if (callback != null) {
                        callback.onError("请稍后重试");
                    }
                    return;
                }
                LiveStats.getInstance().setRtcStatus(0);
                LiveStats.getInstance().setCurrentRole(role);
                linkState = LinkState.IDLE;
                sendNotifyOff();
                stopAllRemote();
                if (role != 7) {
                    // The live player is switched back only when it is not already playing.
                    if (playerController != null && playerController.getPlayState() != BasePlayer.PlayerState.PLAYING) {
                        playerController.exitRtc(allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
                    }
                } else {
                    LiveStats liveStats = LiveStats.getInstance();
                    ReportUtils.reportPlayerStart(0, vid, roomId, viewer.getId(), userId, 200, "", 0, 0, "role = 7", liveStats.getCurrentRole(), liveStats.getRole(), liveStats.getRtcStatus(), liveStats.getStreamType(), liveStats.getPlayStatus(), System.currentTimeMillis() - liveStats.getStartTime(), liveStatsValue());
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * The socket client is stored before the listeners are registered. From then on enterRtc and
     * exitRtc accept requests.
     */
    @Override
    public void setPlayCallback2(PlayerMetrics socketClient) {
        this.socketClient = socketClient;
        setSocketEvent(socketClient,"multivoice_setting", multiVoiceSettingListener);
        setSocketEvent(socketClient,"multivoice_update", multiVoiceUpdateListener);
    }

    /**
     * Accepts a teacher invitation. Example: allowVideo false with AUDIOVIDEO is rejected with
     * onPrepared, while AUDIO passes on to the state check, which requires TEACHER_REQUEST.
     */
    @Override
    public void enterRtc(BaseRtcClient.RtcConnectType connectType) {
        ELog.d(TAG, "agreeCallInPreView    audiovideo " + connectType + "  selfStatus = " +  linkState);
        if (socketClient == null){
            ELog.e(TAG , "startRtcConnect rtc mSocketClient is not connect");
            streamListener.onPrepared();
            return;
        }
        if (!allowSpeak){
            ELog.e(TAG , "startRtcConnect rtc isAllowSpeak is not open");
            streamListener.onPrepared();
            return;
        }
        if (!allowVideo && (connectType == BaseRtcClient.RtcConnectType.AUDIOVIDEO)){
            ELog.e(TAG , "startRtcConnect rtc no video permission ");
            streamListener.onPrepared();
            return;
        }
        if (linkState == LinkState.TEACHER_REQUEST){
            this.linkState = LinkState.agree_rtc;
        }else {
            ELog.e(TAG , "startRtcConnect rtc is connection ");
            streamListener.onPrepared();
            return;
        }
        this.connectType = connectType;
        sendAgreeRequest();
    }

    /**
     * Starts this viewer's own mic request. It runs the same permission checks as enterRtc but
     * requires IDLE, moves to SELF_REQUESTing and sends the speak request.
     */
    @Override
    public void exitRtc(BaseRtcClient.RtcConnectType connectType) {
        ELog.d(TAG, "callInPreView    audiovideo " + connectType + "   selfStatus = " + linkState);
        if (socketClient == null){
            ELog.e(TAG , "startRtcConnect rtc mSocketClient is not connect");
            streamListener.onPrepared();
            return;
        }
        if (!allowSpeak){
            ELog.e(TAG , "startRtcConnect rtc isAllowSpeak is not open");
            streamListener.onPrepared();
            return;
        }

        if(!allowVideo  && connectType == BaseRtcClient.RtcConnectType.AUDIOVIDEO){
            ELog.e(TAG , "startRtcConnect rtc no video permission ");
            streamListener.onPrepared();
            return;
        }

        if (linkState == LinkState.IDLE){
            this.linkState = LinkState.SELF_REQUESTing;
        }else {
            ELog.e(TAG , "startRtcConnect rtc is connection ");
            streamListener.onPrepared();
            return;
        }
        this.connectType = connectType;
        sendRequestSpeak();
    }

    /**
     * Synchronized on this instance, like setPusherEnabled. A false status for an unknown user
     * creates nothing and returns false, but still reports onRemoteStreamDisable. A false status
     * on a known holder also clears its stream reference.
     */
    private synchronized boolean setSsktEnabled(String userId, SubscribeRemoteStream stream , boolean status) {
        ELog.d(TAG, "SSKTEnable  " + userId + status);
        RemoteStreamHolder holder = remoteStreams.get(userId);
        if (holder != null){
            holder.setStreamEnabled(status);
            holder.setStream(stream);
        }else {
            if (status){
                holder = new RemoteStreamHolder();
                holder.setStreamEnabled(status);
                holder.setStream(stream);
                holder.setUserId(userId);
                remoteStreams.put(userId , holder);
            }
        }
        if (!status){
            if (streamListener != null ){
                streamListener.onRemoteStreamDisable(userId);
            }
        }
        // 未知用户的流被移除时没有记录可更新
        if (holder == null) {
            return false;
        }
        // && binds before ||, so this reads (pusher && stream) || (role 7 && stream). Example:
        // role 7 with only the stream flag gives true; role 1 with the same flags gives false, and
        // the holder is kept because its stream flag is still set.
        if ((holder.isPusherEnabled() && holder.isStreamEnabled()) || role == 7 && holder.isStreamEnabled()){
           return true;
        }else{
            if (!holder.isPusherEnabled() && !holder.isStreamEnabled()) {
                remoteStreams.remove(userId);
            }
            return false;
        }
    }

    /**
     * Unlike setSsktEnabled there is no role 7 shortcut: true needs both flags. A holder with both
     * flags false is removed from the map.
     */
    private synchronized boolean setPusherEnabled(String userId, boolean status) {
        ELog.d(TAG, "pusherEnable  " + userId + "     " + status);
        RemoteStreamHolder holder = remoteStreams.get(userId);
        if (holder != null){
            holder.setPusherEnabled(status);
        }else {
            if (status){
                holder = new RemoteStreamHolder();
                holder.setPusherEnabled(status);
                holder.setUserId(userId);
                remoteStreams.put(userId , holder);
            }
        }
        if(holder != null){
            if (holder.isPusherEnabled() && holder.isStreamEnabled()) {
                return true;
            }else{
                if (!holder.isPusherEnabled() && !holder.isStreamEnabled()) {
                    remoteStreams.remove(userId);
                }

            }
        }
        return false;
    }

    /**
     * Needs a holder, a listener and a received stream; a holder that is already subscribed is
     * skipped. For role 7, the first stream announced also sends the player-start report once.
     */
    private void enableRemoteStream(RemoteStreamHolder holder) {
        if(holder != null && streamListener != null && holder.getStream() != null) {
            if (!holder.isSubscribed()) {
                if (role == 7 && needReport) {
                    LiveStats liveStats = LiveStats.getInstance();
                    ReportUtils.reportPlayerStart(0, vid, roomId , viewer.getId(), userId, 200, "", 0, 0, "role = 7", liveStats.getCurrentRole(), liveStats.getRole(), liveStats.getRtcStatus(), liveStats.getStreamType(), liveStats.getPlayStatus(), System.currentTimeMillis() - liveStats.getStartTime(), liveStatsValue());
                    needReport = false;
                }
                streamListener.onRemoteStreamEnable(holder.getUserId(), classRtcClient.roleName(holder.getStream().getUserRole()));
            }
        }
    }

    /**
     * Called only from handleSelf on status "30". It starts the local talker with the stored
     * connectType and moves the live player into RTC mode.
     */
    private void ssktEnterRtc() {
        ELog.d(TAG, "ssktEnterRtc");
        if (classRtcClient != null){
            classRtcClient.startTalker(context, connectType);
        }
        if (playerController != null){
            playerController.enterRtc(connectType);
        }
    }

}
