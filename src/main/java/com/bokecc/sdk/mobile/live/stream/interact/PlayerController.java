/*
 * Drives one pull-stream player for a live room. It turns LivePlayUrlInfo plus the current play
 * mode, quality and line index into a URL and feeds it to a BasePlayer. Player events fan out to
 * every registered BaseInterpolator and to an optional LiveRtmpPlayerCallBack. A 10-second start
 * timeout and a 1-second retry both run on mainHandler and both end in playerListener's error
 * path, which retries up to three times before reporting failure. createPlayer must run and a URL
 * must be set through setPlayUrlInfo or switchPlayMode before start can play anything; entering
 * RTC stops or mutes playback and leaving RTC restarts it.
 */
package com.bokecc.sdk.mobile.live.stream.interact;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.LiveStats;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.player.interpolator.BaseInterpolator;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.util.report.ReportUtils;
import com.bokecc.sskt.base.CCAtlasClient;
import player.BasePlayer;
import player.IjkPlayerWrapper;
import player.PlayerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerController {
    public static final String LOG_TAG = "a";

    /**
     * Line index passed to LivePlayUrlInfo when resolving URLs; release resets it to 0.
     */
    private int sourceIndex = 0;
    /**
     * Current quality; setPlayUrlInfo overwrites it with the default quality when in VIDEO mode,
     * and release resets it to 0.
     */
    private int quality;
    /**
     * The posted retry Runnable, or null; kept so removeRetryCallback can cancel exactly that
     * instance.
     */
    private RetryTask retryTask;
    private BasePlayer player;
    private String playUrl;
    private boolean autoRetry = true;
    /**
     * Made with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates this controller; timeouts, retries and rtmpCallback notifications all execute there.
     */
    private Handler mainHandler = new Handler();
    /**
     * Retries since the last PLAYING state; onError allows at most 3 before reporting failure.
     */
    private int retryCount = 0;
    private BasePlayer.ScaleType scaleMode = BasePlayer.ScaleType.CENTER;
    private LivePlayUrlInfo playUrlInfo;
    private DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;
    /**
     * Interpolators that mirror lifecycle events; release clears the list after telling them
     * onRelease.
     */
    private List<BaseInterpolator> playerListeners = new ArrayList<>();
    private PlayTimeoutTask timeoutTask;//启播10s超时定时任务

    //房间信息
    private String roomId;
    private String viewerId;
    private String viewerName;
    private String userId;
    private int displayMode;
    /**
     * Last state seen by playerListener; null until the first change, and while it is IDLE onError
     * ignores errors.
     */
    private BasePlayer.PlayerState playState;
    private LiveRtmpPlayerCallBack rtmpCallback;

    private void removeRetryCallback() {
        ELog.e(LOG_TAG,"removeRetry");
        if (retryTask != null) {
            mainHandler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    /**
     * Replaces any pending retry with a new one 1000 ms later, so only one retry posted here is
     * ever waiting.
     */
    private void scheduleRetry() {
        removeRetryCallback();
        retryTask = new RetryTask();
        mainHandler.postDelayed(retryTask, 1000);
    }

    /**
     * Arms the 10000 ms start timeout after cancelling any earlier one; reaching PLAYING, an
     * error, stop or release cancels it.
     */
    private void startTimeout() {
        ELog.e(LOG_TAG,"startTimeOut");
        removeTimeoutCallback();
        timeoutTask = new PlayTimeoutTask();
        mainHandler.postDelayed(timeoutTask, 10000);
    }

    private void removeTimeoutCallback() {
        ELog.e(LOG_TAG,"removeTimeout");
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * Exceptions from player.reset are printed and swallowed so interpolators still get onReset
     * and restart can go on to start.
     */
    private synchronized void resetPlayer() {
        ELog.e(LOG_TAG,"reset");
        if (player != null) {
            try {
                player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (BaseInterpolator listener : playerListeners) {
            listener.onReset();
        }
    }

    private PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onError(final BasePlayer.ErrorSource source, String msg) {
            // Errors while IDLE are ignored; otherwise both timers are cleared first so a pending
            // timeout or retry cannot act on the same failure a second time.
            if (playState == BasePlayer.PlayerState.IDLE) {
                return;
            }
            ELog.d(LOG_TAG, "player error("+source+")");
            removeTimeoutCallback();
            removeRetryCallback();
            // Without network the player is stopped and interpolators get the error, but no retry
            // is scheduled, retryCount is left as is and rtmpCallback is not told.
            if (!isNetworkAvailable()) {
                stop();
                for (BaseInterpolator listener : playerListeners) {
                    listener.onError(source);
                }
                return;
            }
            // Example: the first three errors raise retryCount to 1, 2 and 3, each scheduling a
            // retry. The fourth, with retryCount at 3, notifies interpolators, stops, resets the
            // count to 0 and posts PLAY_URL_FAILED to rtmpCallback. With autoRetry off, the first
            // error goes straight to that branch.
            if (autoRetry && retryCount < 3) {//重连机制
                retryCount++;
                scheduleRetry();
            } else {//重连次数用尽或未开启自动重连时回调报错
                for (BaseInterpolator listener : playerListeners) {
                    listener.onError(source);
                }
                stop();
                retryCount = 0;
                if (rtmpCallback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            rtmpCallback.onError(source,new DWLiveException(ErrorCode.PLAY_URL_FAILED, "播放失败"));
                        }
                    });
                }
        }
        }

        @Override
        public void onStateChanged(final BasePlayer.PlayerState state) {
            // The state is stored before anyone is notified, so getPlayState already returns it
            // inside callbacks; interpolators are called synchronously, rtmpCallback later through
            // mainHandler.
            playState = state;
            for (BaseInterpolator listener : playerListeners) {
                listener.onPlayerStatusChange(state);
            }
            if (rtmpCallback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rtmpCallback.onPlayStateChange(state);
                    }
                });
            }
            if (state == BasePlayer.PlayerState.PLAYING) {//状态为播放时，则清除掉超时
                // Reaching PLAYING also resets retryCount, giving a later failure a fresh budget
                // of three retries.
                retryCount = 0;
                removeTimeoutCallback();
            }
        }
    };

    private boolean isNetworkAvailable() {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return false;
        }
        return true;
    }

    public DWBasePlayer.PlayMode getPlayMode() {
        return playMode;
    }

    public LivePlayUrlInfo getPlayUrlInfo() {
        return playUrlInfo;
    }

    public int getQuality() {
        return quality;
    }

    public synchronized void restart() {
        // Resets the player, sets volume back to 1.0, which undoes the mute applied by enterRtc,
        // and plays the current playUrl again.
        ELog.e(LOG_TAG,"restart");
        resetPlayer();
        setVolume(1.0f);
        start();
    }

    /**
     * 释放
     */
    public synchronized void release() {
        // Cancels both timers and releases and drops the player before clearing URL state, line,
        // quality and listeners; playMode, scaleMode and the room and user fields are kept.
        ELog.e(LOG_TAG,"release");
        removeTimeoutCallback();
        removeRetryCallback();
        if (player != null) {
            player.release();
            player = null;
        }
        for (BaseInterpolator listener : playerListeners) {
            listener.onRelease();
        }
        playUrlInfo = null;
        playUrl = null;
        sourceIndex = 0;
        quality = 0;
        playerListeners.clear();
    }

    /**
     * 开始播放
     */
    public synchronized void start() {
        // Interpolators get onStart even when there is no player or no URL, in which case nothing
        // plays; with an empty URL the player is left reset but not started.
        ELog.d(LOG_TAG,"start");
        for (BaseInterpolator listener : playerListeners) {
            listener.onStart();
        }
        if (this.player == null) {
            return;
        }
        player.reset();
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        player.setScaleMode(scaleMode);//设置拉流画面大小
        try {
            ELog.d(LOG_TAG, "设置播放地址   " + playUrl);
            // A failing setDataSource is only printed; prepare and start still run, and the armed
            // timeout then turns the stall into a TIMEOUT error.
            player.setDataSource(playUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The timeout is armed before prepare, and any pending retry is dropped because this start
        // already replays the current URL.
        startTimeout();//进行播放超时任务
        removeRetryCallback();
        this.player.prepare();
        this.player.start();
    }

    /**
     * 停止播放，并且清除掉重试
     */
    public synchronized void stop() {
        ELog.e(LOG_TAG,"stop");
        removeRetryCallback();
        removeTimeoutCallback();
        //需要主动回调stop状态
        if (this.playState != BasePlayer.PlayerState.STOP) {
            // Pushing STOP through playerListener records playState and notifies listeners before
            // player.stop; the enclosing check makes repeated stop calls skip both.
            playerListener.onStateChanged(BasePlayer.PlayerState.STOP);
            try {
                if (player != null) {
                    this.player.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // onStop reaches interpolators on every call, even when playback was already stopped.
        for (BaseInterpolator listener : playerListeners) {
            listener.onStop();
        }
    }

    /**
     * 设置于自定义ID与名称
     *
     * @param customId  自定义ID
     * @param viewerName 自定义名称
     */
    public void setViewerInfo(String customId, String viewerName) {
        // Only the name is stored; customId goes to the current interpolators and is not replayed
        // to ones added later.
        this.viewerName = viewerName;
        for (BaseInterpolator listener : playerListeners) {
            listener.setTokens(customId, viewerName);
        }
    }

    /**
     * 是否需要重连
     * @param autoRetry 重连
     */
    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    /**
     * 设置播放观听者
     * @param listener 播放观听者
     */
    public void addPlayerListener(BaseInterpolator listener) {
        // Replays the stored room, viewer, user and display settings; each setter loops over every
        // interpolator, so existing ones receive the values again. setPlayer is called only from
        // createPlayer.
        playerListeners.add(listener);
        listener.setHandler(this.mainHandler);
        listener.setCallback(rtmpCallback);
        setRoomInfo(roomId, viewerId);//设置房间信息
        setUserId(userId);//设置用户信息
        setDisplayMode(displayMode);//设置显示模式
    }

    /**
     * 线路
     */
    public int getSourceIndex() {
        return sourceIndex;
    }

    /**
     * 设置播放地址信息
     * @param playUrlInfo 播放地址信息
     */
    public void setPlayUrlInfo(LivePlayUrlInfo playUrlInfo) {
        // In VIDEO mode the quality becomes the info's default quality when one exists; other
        // modes keep the previous quality. The URL is then resolved for playMode, quality and
        // sourceIndex, or cleared for null info. Interpolators hear the new URL, even null, but
        // playback is not restarted here.
        this.playUrlInfo = playUrlInfo;
        if (playUrlInfo != null && playMode == DWBasePlayer.PlayMode.VIDEO) {
            LiveQualityInfo defaultDefInfo = playUrlInfo.getDefaultQuality();
            if (defaultDefInfo != null) {
                quality = defaultDefInfo.getQuality();
            }
        }
        if (playUrlInfo != null) {
            this.playUrl=this.playUrlInfo.getPlayUrl(playMode,quality,sourceIndex);
        } else {
            playUrl = null;
        }
        for (BaseInterpolator listener : playerListeners) {
            listener.onUrlChange(playUrl);
        }
    }

    /**
     * 设置拉流状态回调事件
     * @param rtmpCallback 拉流状态回调
     */
    public void setRtmpCallback(LiveRtmpPlayerCallBack rtmpCallback) {
        this.rtmpCallback = rtmpCallback;
    }

    /**
     * 是否静音
     * @param mute true为静音
     */
    public void setMuted(boolean mute) {
        if (this.player != null){
            // The mute flag sets the volume to 0, or back to full.
            this.player.setVolume(mute ? 0 : 1);
        }
    }

    /**
     * 设置音量大小
     * @param volume 音量
     */
    public void setVolume(float volume) {
        ELog.e(LOG_TAG, "setVolume " + volume);
        if (this.player != null){
            this.player.setVolume(volume);
        }
    }

    /**
     * 设置拉流画面大小
     * @param type 拉流画面
     */
    public void setScaleMode(BasePlayer.ScaleType type) {
        // A null type is ignored; otherwise it is stored so start and createPlayer apply it to
        // later and new players.
        if (type == null) {
            return;
        }
        this.scaleMode = type;
        if (this.player != null){
            this.player.setScaleMode(type);
        }
    }

    /**
     * 创建播放器，已有播放器时将其重置
     * @param context 上下文
     * @param usePlayerSdk 是否通过CCAtlasClient创建播放器
     * @return 播放器
     */
    public BasePlayer createPlayer(Context context,boolean usePlayerSdk) {
        // An existing player is only reset and reused, so usePlayerSdk matters only when no player
        // exists, such as on first use or after release; both kinds report to the same
        // playerListener.
        ELog.e(LOG_TAG,"createPlayer");
        if (player != null) {
            player.reset();
        } else {
            if (usePlayerSdk) {
                try {
                    // If initPlayer throws, player stays null and the setScaleMode call below
                    // is skipped.
                    player = CCAtlasClient.getInstance().initPlayer(playerListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                player = new IjkPlayerWrapper(context, playerListener);
            }
        }
        // Interpolators receive the player even when creation failed and it is null.
        for (BaseInterpolator listener : playerListeners) {
            listener.setPlayer(player);
        }
        if (player != null) {
            player.setScaleMode(scaleMode);
        }
        return player;
    }

    /**
     * 进入RTC连麦：无类型或音视频连麦时停止拉流，否则静音
     *
     * @param selectType 连麦类型
     */
    public void enterRtc(BaseRtcClient.RtcConnectType selectType) {
        ELog.d(LOG_TAG,"enterRtc  "+selectType);
        //开始连麦之后，需要去除重连
        removeRetryCallback();
        // A null type or AUDIOVIDEO stops the pull stream; any other type only sets volume to 0
        // and keeps playing, and restart later sets it back to 1.0.
        if (selectType == null) {
            stop();
        } else {
            if (selectType == BaseRtcClient.RtcConnectType.AUDIOVIDEO) {
                stop();
            } else {
                setVolume(0.0f);
            }
        }
    }

    /**
     * 设置播放模式
     * @param playMode 播放模式
     */
    public void setPlayMode(DWBasePlayer.PlayMode playMode) {
        // Stores the mode unconditionally and re-resolves the URL only when info exists;
        // interpolators are not notified, unlike in switchPlayMode.
        this.playMode = playMode;
        if (this.playUrlInfo != null) {
            this.playUrl = this.playUrlInfo.getPlayUrl(playMode, quality, sourceIndex);
        }
    }

    public boolean switchPlayMode(DWBasePlayer.PlayMode playMode, int quality, int sourceIndex) {
        // All or nothing: with no URL info or an empty resolved URL it returns false and leaves
        // mode, quality, line and URL unchanged. On success all four are committed and
        // interpolators notified, but playback is not restarted here.
        if (playUrlInfo == null) {
            return false;
        }
        String newPlayUrl = playUrlInfo.getPlayUrl(playMode, quality, sourceIndex);
        if (TextUtils.isEmpty(newPlayUrl)){
            return false;
        }
        this.quality = quality;
        this.playMode = playMode;
        this.sourceIndex = sourceIndex;
        this.playUrl = newPlayUrl ;
        for (BaseInterpolator playerListener : playerListeners) {
            playerListener.onUrlChange(playUrl);
        }
        return true;
    }

    /**
     * 获取拉流状态
     * @return 拉流状态
     */
    public BasePlayer.PlayerState getPlayState() {
        return this.playState;
    }

    /**
     * 播放超时任务
     */
    public class PlayTimeoutTask implements Runnable {
        @Override
        public void run() {
            ELog.e(LOG_TAG,"player prepared time out");
            // A stalled start goes through the same onError path as a player error, so it is
            // retried or reported the same way.
            playerListener.onError(BasePlayer.ErrorSource.TIMEOUT, "player prepared time out");
        }
    }

    /**
     * 播放出错后的重试任务
     */
    public class RetryTask implements Runnable {
        @Override
        public void run() {
            // Without URL info the task does nothing and schedules no further retry; with it, the
            // task refreshes playUrl, notifies interpolators and leaves the actual restart to
            // DWLive.restartVideo.
            if (playUrlInfo != null) {
                // 获取下一个重试的播放地址
                playUrl = playUrlInfo.getNextPlayUrl(playMode,quality,sourceIndex);
                ELog.d(LOG_TAG,"retry quality:" + quality);
                ELog.d(LOG_TAG,"retry currentPlaySourceIndex:" + sourceIndex);
                // 获取当前选定属性的地址
                playUrl = playUrlInfo.getPlayUrl(playMode, quality, sourceIndex);
                for (BaseInterpolator listener : playerListeners) {
                    listener.onUrlChange(playUrl);
                }
                DWLive.getInstance().restartVideo();
            }
        }
    }

    /**
     * 设置房间信息
     * @param roomId 房间
     * @param viewerId 观看者id
     */
    public void setRoomInfo(String roomId, String viewerId) {
        // Stored so addPlayerListener and exitRtc can reuse them for later interpolators and
        // reports.
        this.roomId = roomId;
        this.viewerId = viewerId;
        for (BaseInterpolator playerListener : playerListeners) {
            playerListener.setIds(roomId,viewerId);
        }
    }

    /**
     * 退出RTC连麦，之后重新开始播放
     */
    public void exitRtc(BaseRtcClient.RtcConnectType connectType) {
        ELog.d(LOG_TAG,"exitRtc");
        // Leaving an AUDIO call reports a successful player start with code 200, the current URL,
        // retryCount and the time elapsed since the LiveStats start time; other types mark
        // interpolators as first play instead.
        if (connectType == BaseRtcClient.RtcConnectType.AUDIO) {
            LiveStats stats = LiveStats.getInstance();
            ReportUtils.reportPlayerStart(0,roomId,viewerId,viewerName,userId,200,playUrl,retryCount,0L,"player video start success",stats.getLiveId(),stats.getUpId(),stats.getAccountId(),stats.getClientType(),stats.getSdkVersion(),System.currentTimeMillis() - stats.getStartTime(),LiveStats.getInstance().getBusinessId());
        } else {
            for (BaseInterpolator playerListener : playerListeners) {
                playerListener.setFirstPlay(true);
            }
        }
        // With network, restart resets the player, restores volume 1.0 and plays the current URL
        // again.
        if (NetworkUtils.isNetworkAvailable()) {
            //恢复音量并重新开始播放
            restart();
        } else {
            // With no network the failure is posted as URLINVALID when an rtmpCallback is set.
            if (rtmpCallback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rtmpCallback.onError(BasePlayer.ErrorSource.URLINVALID, new DWLiveException(ErrorCode.PLAY_URL_FAILED, "播放失败"));
                    }
                });
            }
        }
    }
    /**
     * 设置用户Id
     *
     * @param userId 用户Id
     */
    public void setUserId(String userId) {
        // Stored for replay in addPlayerListener; interpolators receive it as their session id.
        this.userId = userId;
        for (BaseInterpolator listener : playerListeners) {
            listener.setSessionId(userId);
        }
    }

    public void setDisplayMode(int displayMode) {
        // 0 turns low delay on in every interpolator and any other value turns it off; for example
        // setDisplayMode(1) calls setLowDelay(false) on each.
        this.displayMode = displayMode;
        for (BaseInterpolator listener : playerListeners) {
            if (displayMode == 0) {
                listener.setLowDelay(true);
            } else {
                listener.setLowDelay(false);
            }
        }
    }

    /**
     * Does not seek the player; the time only reaches interpolators as their load start time.
     */
    public void seekTo(long time) {
        for (BaseInterpolator listener : playerListeners) {
            listener.onLoadStartTime(time);
        }
    }

}
