/*
 * Plays a replay stream through an IjkPlayerWrapper. It picks a play URL from a ReplayUrlInfo by
 * play mode, quality and index, sends it through a local DRM proxy when a token is present, then
 * prepares and starts the player. State changes from the player pass through playerListener, which
 * starts or cancels the speed timer and the preparing and buffering timeouts, forwards the state
 * to every registered interpolator, and posts it to the callback on the handler's thread. Player
 * errors and both timeouts lead to retryPlayback, which calls start(true) to move to the next URL,
 * at most three times, before reporting TIMEOUT. start does nothing until createPlayer and
 * setUrlInfo have supplied a player and URL info.
 */
package com.bokecc.sdk.mobile.live.stream.callback;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.drm.DESUtil;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.player.interpolator.BaseInterpolator;
import com.bokecc.sdk.mobile.live.player.interpolator.ReportInterpolator;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQualityinfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;
import com.bokecc.sdk.mobile.live.util.NetworkUtils;
import player.BasePlayer;
import player.IjkPlayerWrapper;
import player.PlayerListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static player.BasePlayer.ErrorSource.TIMEOUT;
import static player.BasePlayer.PlayerState.BUFFERRING;
import static player.BasePlayer.PlayerState.COMPLETED;
import static player.BasePlayer.PlayerState.ERROR;
import static player.BasePlayer.PlayerState.IDLE;
import static player.BasePlayer.PlayerState.PAUSEED;
import static player.BasePlayer.PlayerState.PLAYING;
import static player.BasePlayer.PlayerState.PREPARED;
import static player.BasePlayer.PlayerState.PREPARING;
import static player.BasePlayer.PlayerState.STOP;

public class PlaybackEngine {
    private static final String TAG = "PlayBackPlayEngine";
    private IjkPlayerWrapper player;
    /**
     * Last state seen by the engine; it comes from the player or is pushed by pause, stop and
     * release. Seeking, error handling and both timeout tasks check it.
     */
    private BasePlayer.PlayerState state = IDLE;
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the engine;
     * posted callbacks and timeout tasks run there.
     */
    private Handler handler = new Handler();
    private BasePlayer.ScaleType displayMode = BasePlayer.ScaleType.CENTER;
    private DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;
    private ReplayUrlInfo urlInfo;
    private int quality;
    private PlaybackCallback callback;
    /**
     * Position in urlInfo's URL list for the current mode and quality; start(true) advances it.
     */
    private int urlIndex = 0;
    private String playUrl;
    private boolean retryEnabled = true;
    /**
     * Shared by the preparing and the buffering timeout; 20000 ms gives each phase 20 seconds.
     */
    private int timeoutMs = 20000;
    /**
     * Counts retries since the last stop(), which is the only place it returns to zero.
     */
    private int retryCount;
    /**
     * Seek target applied when the player reaches PREPARED, so a reload resumes there;
     * getCurrentPosition refreshes it and release clears it.
     */
    private long lastPosition;
    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onStateChanged(BasePlayer.PlayerState st) {
            ELog.e(TAG, st + "");
            // Stored before acting so that seekTo below sees PREPARED rather than PREPARING, which
            // it would refuse.
            state = st;
            // Pausing stops the speed polling and any pending preparing timeout.
            if (st == PAUSEED) {
                cancelSpeedTimer();
                cancelPreparingTimeout();
            } else if (st == IDLE || st == STOP) {
                cancelSpeedTimer();
                cancelPreparingTimeout();
                cancelBufferingTimeout();
            } else if (st == PREPARED) {
                // For example, after setLastPosition(30000) a fresh prepare jumps to 30000; zero
                // means start from the beginning.
                if (lastPosition != 0) {
                    seekTo(lastPosition);
                }
                startSpeedTimer();
            } else if (st == BUFFERRING) {
                startBufferingTimeout();
            } else if (st == PLAYING) {
                cancelBufferingTimeout();
            }
            for (BaseInterpolator listener : listeners) {
                listener.onPlayerStatusChange(st);
            }
            // The callback field is read when the runnable runs, not when it is posted, so a
            // callback cleared in the meantime is skipped.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onStateChanged(st);
                    }
                }
            });

        }

        @Override
        public void onError(BasePlayer.ErrorSource errorSource, String msg) {
            // Errors are ignored once the engine is IDLE, for example after release, so a released
            // player does not start retries.
            if (state == IDLE) {
                return;
            }
            ELog.d(TAG, "player error(" + errorSource + ")");
            for (BaseInterpolator listener : listeners) {
                listener.onError(errorSource);
            }
            retryPlayback();
        }
    };
    private DRMServer drmServer;
    private Timer speedTimer;
    private TimerTask speedTask;
    private int stallCount;
    private BufferingTimeoutTask bufferingTimeoutTask = new BufferingTimeoutTask();
    private ReportInterpolator speedListener;
    private List<BaseInterpolator> listeners = new ArrayList<>();
    private PreparingTimeoutTask preparingTimeoutTask = new PreparingTimeoutTask();

    /**
     * The server is created and started once, then reused until stopDrmServer; a start IOException
     * is only printed.
     */
    private void startDrmServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
            try {
                drmServer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removing any pending task first keeps at most one preparing timeout queued, counted from
     * this call.
     */
    private void schedulePreparingTimeout() {
        cancelPreparingTimeout();
        handler.postDelayed(preparingTimeoutTask, timeoutMs);
    }

    /**
     * The task runs on the Timer's own thread, first after 1 s and then every 3 s; each tick posts
     * the speed and checks for a network stall.
     */
    private void startSpeedTimer() {
        if (speedTimer != null) {
            cancelSpeedTimer();
        }
        speedTimer = new Timer("speed-control-timer");
        speedTask = new TimerTask() {
            @Override
            public void run() {
                notifyPlayPosition();
                checkNetworkStall();
            }
        };
        speedTimer.schedule(speedTask, 1000, 3000);
    }

    private void stopDrmServer() {
        if (drmServer != null) {
            drmServer.stop();
            drmServer = null;
        }
    }

    private void cancelSpeedTimer() {
        if (speedTask != null) {
            speedTask.cancel();
            speedTask = null;
        }
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer = null;
        }
    }

    /**
     * Reports a missing network to the callback as a NETWORK_ERROR with source URLINVALID and
     * returns false.
     */
    private boolean checkNetworkAvailable() {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            if (callback != null) {
                callback.onError(BasePlayer.ErrorSource.URLINVALID, new DWLiveException(ErrorCode.NETWORK_ERROR, "网络错误"));
            }
            return false;
        }
        return true;
    }

    private void disconnectDrmStream() {
        if (drmServer != null) {
            drmServer.disconnectCurrentStream();
        }
    }

    /**
     * True in every state except ERROR, IDLE, PREPARING and COMPLETED; for example PREPARED,
     * PAUSEED, STOP and BUFFERRING all count.
     */
    private boolean isPlayable() {
        if (player == null) {
            return false;
        }
        return !(state == ERROR || state == IDLE || state == PREPARING || state == COMPLETED);
    }

    private void cancelBufferingTimeout() {
        if (bufferingTimeoutTask != null) {
            handler.removeCallbacks(bufferingTimeoutTask);
        }
    }

    private void cancelPreparingTimeout() {
        handler.removeCallbacks(preparingTimeoutTask);
    }

    /**
     * With retries enabled, the first three failures reload with retryCount 1, 2 and 3, and the
     * fourth reports TIMEOUT with PLAY_URL_FAILED to listeners and callback. Retries carry over
     * between failures until stop() clears the count.
     */
    private void retryPlayback() {
        ELog.e(TAG, "retry  isRetry = " + retryEnabled + "  retryTime = " + retryCount);
        if (retryEnabled && retryCount < 3) {
            retryCount++;
            for (BaseInterpolator listener : listeners) {
                listener.onLoadCount(retryCount);
            }
            start(true);
        } else {
            for (BaseInterpolator listener : listeners) {
                listener.onError(TIMEOUT);
            }
            if (callback != null) {
                callback.onError(TIMEOUT, new DWLiveException(ErrorCode.PLAY_URL_FAILED));
            }
        }
    }

    /**
     * Despite its name, this posts getBufferedPosition, which returns the network speed, to
     * onSpeedChanged on the handler's thread.
     */
    private void notifyPlayPosition() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSpeedChanged(getBufferedPosition());
                }
            }
        });
    }

    /**
     * Counts consecutive ticks spent PLAYING without a network; any other tick resets the count.
     * At one tick every 3 s, the fifth such tick comes 12 s after the first, then playback pauses,
     * which also cancels this timer, and the network error is reported.
     */
    private void checkNetworkStall() {
        if (state == PLAYING && !NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            stallCount++;
            if (stallCount >= 5) {
                pause();
                checkNetworkAvailable();
            }
        } else {
            stallCount = 0;
        }
    }

    /**
     * Re-arming replaces any pending buffering timeout, so the limit counts from the latest
     * BUFFERRING.
     */
    private void startBufferingTimeout() {
        cancelBufferingTimeout();
        handler.postDelayed(bufferingTimeoutTask, timeoutMs);
    }

    /**
     * The state is fed to playerListener directly, so timers are cancelled and listeners and
     * callback are told in one step.
     */
    public void pause() {
        try {
            if (player != null) {
                player.pause();
                playerListener.onStateChanged(BasePlayer.PlayerState.PAUSEED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        ELog.e(TAG, "release");
        // Cleared so a later prepare starts from the beginning instead of seeking.
        lastPosition = 0;
        try {
            stopDrmServer();
            if (player != null) {
                player.release();
                // Going through the listener puts the engine in IDLE, which cancels all timers and
                // makes later player errors ignored.
                playerListener.onStateChanged(BasePlayer.PlayerState.IDLE);
            }
            callback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 停止播放
     */
    public void stop() {
        ELog.e(TAG, "stop");
        try {
            // Only the current DRM stream is dropped; the proxy server keeps running for the next
            // start.
            disconnectDrmStream();
            if (player != null) {
                retryCount = 0;
                player.stop();
                playerListener.onStateChanged(BasePlayer.PlayerState.STOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开始播放
     *
     * @param reset 是否切换到下一条播放地址并重新加载
     */
    public void start(boolean reset) {
        ELog.e(TAG, "start " + reset + " play " + (player == null) + "  urlinfo " + (urlInfo == null));
        if (player == null) {
            return;
        }
        if (urlInfo == null) {
            return;
        }

        // Arming the buffering timeout here lets a reload that stalls be retried. The next index
        // comes from urlInfo, and updatePlayUrl adopts it only when its URL is non-empty.
        if (reset) {
            startBufferingTimeout();
            urlIndex = urlInfo.getNextPlayUrl(playMode, quality, urlIndex);
            updatePlayUrl(playMode, urlIndex, quality);
        }

        // The preparing timeout is armed on both paths, including a plain resume.
        schedulePreparingTimeout();
        startDrmServer();
        ELog.e(TAG, "start " + reset + " onResume() " + isPaused());
        // STOP counts as paused, but a stopped player has to be prepared again.
        if (reset || !isPaused() || state == STOP) {
            player.reset();
            ELog.e(TAG, "start mUrl = " + playUrl);
            // With an empty URL the player stays reset and is neither prepared nor started.
            if (TextUtils.isEmpty(playUrl)) {
                return;
            }
            player.setScaleMode(displayMode);
            try {
                // When setDataSource throws, the error is only logged and prepare still runs.
                player.setDataSource(buildDrmUrl(playUrl, urlInfo.getPcmToken()));
            } catch (IOException e) {
                e.printStackTrace();
                ELog.e(TAG, "start IOException = " + e.getMessage());
            }
            player.prepare();
        } else {
            // A resume keeps the loaded source; pause cancelled the speed timer, so it is
            // restarted here.
            startSpeedTimer();
        }
        player.start();
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    /**
     * 返回当前播放器的播放位置
     *
     * @return 播放时间
     */
    public long getCurrentPosition() {
        if (isPlayable() && player != null) {
            // Reading the position also saves it as the seek target for the next prepare.
            lastPosition = player.getCurrentPosition();
            return lastPosition;
        }
        return 0;
    }

    /**
     * 返回资源文件的总时间
     *
     * @return 总时间
     */
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * 获取当前的播放模式
     *
     * @return PlayMode 播放模式
     */
    public DWBasePlayer.PlayMode getPlayMode() {
        return this.playMode;
    }

    public BasePlayer.PlayerState getState() {
        return state;
    }

    /**
     * 得到当前画面所选清晰度
     *
     * @return int 当前清晰度
     */
    public int getQuality() {
        return quality;
    }

    /**
     * 得到系统回放的播放速率
     *
     * @return float 播放速率，1.0f为正常速度
     */
    public float getSpeed() {
        if (player != null) {
            return player.getSpeedAt(1.0f);
        }
        return 1.0f;
    }

    /**
     * 返回当前网络速度
     *
     * @return 网络速度
     */
    public long getBufferedPosition() {
        // Returns the player's network speed truncated to long, not a buffered position.
        if (player != null) {
            return (long) player.getNetworkSpeed();
        }
        return 0;
    }

    /**
     * @return 视频宽度
     */
    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    /**
     * @return 视频高度
     */
    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    /**
     * 获取当前是否处于播放状态
     *
     * @return 是否处于播放状态
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    /**
     * 获取当前是否处于暂停状态
     *
     * @return 是否处于暂停状态
     */
    public boolean isPaused() {
        if (player == null) {
            return false;
        }
        // True when the player is not playing but is in a playable state, so STOP and PREPARED
        // also count as paused.
        return !player.isPlaying() && isPlayable();
    }

    /**
     * 添加网络监听
     */
    public void addSpeedListener() {
        // Replaces the reporter added by an earlier call, so this method keeps at most one
        // ReportInterpolator in the list.
        if (speedListener != null) {
            listeners.remove(speedListener);
        }
        speedListener = new ReportInterpolator();
        speedListener.setHandler(handler);
        if (player != null) {
            speedListener.setPlayer(player);
        }
        listeners.add(speedListener);
        speedListener.setFirstPlay(true);
    }

    /**
     * 创建一个新的ijkplayer
     */
    public BasePlayer createPlayer(Context context) {
        ELog.e(TAG, "createPlayer");
        // Any previous player is stopped and released; every interpolator is then pointed at the
        // new one.
        if (player != null) {
            player.stop();
            player.release();
        }
        player = new IjkPlayerWrapper(context, false, playerListener);
        player.setScaleMode(displayMode);

        for (BaseInterpolator listener : listeners) {
            listener.setPlayer(player);
        }
        return player;
    }

    /**
     * 设置UrlInfo
     *
     * @param urlInfo 回放地址信息
     */
    public void setUrlInfo(ReplayUrlInfo urlInfo) {
        this.urlInfo = urlInfo;
        if (this.urlInfo == null) {
            return;
        }
        // Only VIDEO mode takes the default quality; other modes keep the current value.
        if (playMode == DWBasePlayer.PlayMode.VIDEO) {
            ReplayQualityinfo defaultQuality = urlInfo.getDefaultQuality();
            if (defaultQuality != null) {
                this.quality = defaultQuality.getQuality();
            }
        }
        // Unlike updatePlayUrl, this stores the URL even when it is empty.
        playUrl = urlInfo.getPlayUrl(playMode, quality, urlIndex);
        for (BaseInterpolator listener : listeners) {
            listener.onUrlChange(playUrl);
        }
    }

    /**
     * 设置准备完成后跳转的位置
     */
    public void setLastPosition(long lastPosition) {
        ELog.e(TAG, "setLastPosition " + lastPosition);
        this.lastPosition = lastPosition;
    }

    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public IjkPlayerWrapper getPlayer() {
        return player;
    }

    public void setPlayMode(DWBasePlayer.PlayMode playMode) {
        this.playMode = playMode;
        updatePlayUrl(this.playMode, this.urlIndex, this.quality);
    }

    public void seekTo(long position) {
        // Seeking is refused in the states isPlayable rejects; any exception from the player is
        // only printed.
        if (player == null || (state == PREPARING || state == ERROR || state == IDLE || state == COMPLETED)) {
            ELog.e(TAG, "seek failed, player is preparing");
            return;
        }
        if (player != null) {
            try {
                ELog.e(TAG, "seekto  " + position);
                player.seekTo(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setRetryEnabled(boolean enabled) {
        this.retryEnabled = enabled;
    }

    public void setTimeout(int timeout) {
        this.timeoutMs = timeout;
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Mode, index, quality and URL change together only when the new URL is non-empty; otherwise
     * nothing changes and false is returned. The player is not touched, so the URL takes effect at
     * the next start that reloads.
     */
    public boolean updatePlayUrl(DWBasePlayer.PlayMode playMode, int index, int quality) {
        if (urlInfo == null) {
            return false;
        }
        String playUrl = urlInfo.getPlayUrl(playMode, quality, index);
        if (!TextUtils.isEmpty(playUrl)) {
            this.quality = quality;
            this.playMode = playMode;
            this.urlIndex = index;
            this.playUrl = playUrl;
            for (BaseInterpolator listener : listeners) {
                listener.onUrlChange(this.playUrl);
            }
            return true;
        }
        return false;
    }

    /**
     * Passes the room details unchanged to every registered interpolator.
     */
    public void notifyPlayInfo(String nickname, String devInfo, String vid, String userId, String liveId) {
        for (BaseInterpolator listener : listeners) {
            listener.onRoomInfo(nickname, devInfo, vid, userId, liveId);
        }
    }

    // 有token时通过本地DRM代理播放
    private String buildDrmUrl(String url, String pcmToken) {
        // Without a token the URL is returned as is. With one, the URL is percent-encoded into the
        // url query parameter of the local proxy, the token goes into DESUtil's static field, and
        // the server is reset. It relies on startDrmServer having run, which start does first.
        ELog.e(TAG, "drmReset  " + TextUtils.isEmpty(pcmToken));
        if (TextUtils.isEmpty(pcmToken)) {
            return url;
        }

        String encode = URLEncoder.encode(url);
        String proxyUrl = "http://127.0.0.1:" + drmServer.getPort() + "/?url=" + encode;
        DESUtil.token = pcmToken;
        drmServer.reset();
        return proxyUrl;
    }

    public void setDisplayMode(BasePlayer.ScaleType displayMode) {
        this.displayMode = displayMode;
        if (player != null) {
            player.setScaleMode(displayMode);
        }
    }

    /**
     * Runs on the handler after timeoutMs; if the player is still PREPARING it is stopped and
     * playback retried, otherwise nothing happens.
     */
    public class PreparingTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (state == PREPARING) {
                if (player != null) {
                    player.stop();
                }
                retryPlayback(); // 超时重试一下
            }
        }
    }

    /**
     * Runs on the handler after timeoutMs; if the player is still BUFFERRING it is stopped and
     * playback retried, otherwise nothing happens.
     */
    public class BufferingTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (state == BUFFERRING) {
                ELog.d(TAG, "buffer timeout");
                if (player != null) {
                    player.stop();
                }
                retryPlayback(); // 超时重试一下
            }
        }
    }

}
