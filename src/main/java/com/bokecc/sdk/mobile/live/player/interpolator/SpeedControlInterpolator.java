/*
 * On PREPARED it starts a timer that runs after 1 s and then every 3 s. Each run checks the
 * player, adjusts playback speed from the audio cache length, probes the network, and reports
 * download speed while loading. A faster speed drains the cache so playback stays close to live,
 * and in low-delay mode a cache above 10 s also restarts the video. The probe counts successful
 * pings while the state is ERROR or BUFFERRING. After more than five of them, or on a failed ping,
 * it cancels the timer, pauses the player and posts a TIMEOUT error. Timer work runs on its own
 * thread and posts callbacks to the handler; stop, release and offline errors cancel it.
 */
package com.bokecc.sdk.mobile.live.player.interpolator;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.util.NetworkUtils;
import player.BasePlayer.ErrorSource;
import player.BasePlayer.PlayerState;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 根据缓存时长调节播放倍速，并定时检测网络状态
 */
public class SpeedControlInterpolator extends BaseInterpolator
{

    public static final String TAG2 = "a";

    private final static float FAST_SPEED_RATE = 1.5f; //超快倍速播放 最大
    private final static float MEDIUM_SPEED_RATE = 1.2f;//快速
    private final static float NORMAL_SPEED_RATE = 1.0f;//正常播放
    private static final long LOW_DELAY_RELOAD_MS = 10000;
    private static final long LOW_DELAY_SLOW_MS = 5000;
    private static final long LOW_DELAY_FAST_MS = 500;
    private static final long NORMAL_RELOAD_MS = 10000;
    private static final long NORMAL_SLOW_MS = 5000;
    private static final long NORMAL_FAST_MS = 2500;

    /**
     * Read only when PREPARED starts the timer, so a change takes effect at the next PREPARED.
     */
    private boolean lowDelay;

    //倍速控制定时器
    private Timer speedTimer;
    private TimerTask speedTask;
    private PlayerState playState;

    /**
     * Counts checks where the network works but the player is still in ERROR or BUFFERRING;
     * PLAYING and PREPARED clear it.
     */
    private int errorCount;

    private void resetSpeedControl()
    {
        errorCount = 0;
        startSpeedControl(lowDelay);
    }

    private void reportBufferSpeed()
    {

        ELog.e(TAG2,"runBufferSpeed getBufferSpeed = " + player.getNetworkSpeed());

        // Speed is reported only while loading, and it is posted to the handler so the callback
        // does not run on the timer thread.
        if (playState == PlayerState.BUFFERRING || playState == PlayerState.PREPARING)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (callback != null)
                    {
                        callback.onBufferSpeed(player.getNetworkSpeed());
                    }
                }
            });
        }
    }

    /**
     * 当网络切换恢复或者长时间因超时导致播放错误后 监测网络是否可用
     */
    private void checkNetwork()
    {
        // With no network at all the check is skipped, and the timer keeps running.
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext()))
        {
            ELog.e(TAG2, "runNetCheck:network is not available");
            return;
        }
        // Only stuck states are probed, so a healthy player is not pinged every 3 s.
        if (playState != PlayerState.ERROR && playState != PlayerState.BUFFERRING) return;


        boolean networkOk = NetworkUtils.isAvailableByPing();
        ELog.i(TAG2, "wifi resolve：" + networkOk);
        if (networkOk)
        {
            // At the 3 s period, the sixth such check (about 18 s of ERROR or BUFFERRING with a
            // working network) ends playback with a timeout.
            errorCount++;
            if (errorCount > 5)
            {
                errorCount = 0;
                cancelTimers();
                if (callback != null)
                {
                    player.pause();
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onError(ErrorSource.TIMEOUT,
                                    new DWLiveException(ErrorCode.NETWORK_ERROR,
                                            "网络超时,播放失败"));
                        }
                    });
                }
            }
        }
        else
        {
            // Ping failing fails at once, with no streak. Unlike the branch above, the player is
            // paused even when no callback is set.
            errorCount = 0;
            cancelTimers();
            player.pause();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (callback != null)
                    {
                        callback.onError(ErrorSource.TIMEOUT,
                                new DWLiveException(ErrorCode.NETWORK_ERROR,
                                        "网络超时,播放失败"));
                    }
                }
            });

        }
    }

    /**
     * 取消定时器任务
     */
    private void cancelTimers()
    {
        // Task and timer are both cancelled and nulled so that startSpeedControl builds fresh
        // ones; a cancelled java.util.Timer cannot schedule again.
        if (speedTask != null)
        {
            speedTask.cancel();
            speedTask = null;
        }
        if (speedTimer != null)
        {
            speedTimer.cancel();
            speedTimer = null;
        }
    }

    /**
     * 根据缓存时间调节播放倍速
     *
     * @param lowDelay 低延时配置
     */
    private void adjustSpeed(boolean lowDelay)
    {

        // Speed is tuned only while the player reports that it is playing.
        if (!player.isPlaying()) return;

        // Speed decisions use the audio cache length in milliseconds.
        long cacheTime = player.getAudioCachedDuration();
        player.getVideoCachedDuration();
        if (lowDelay)
        {

            // A cache above 10 s posts a restart to the handler, and the branches below still
            // raise the speed on this tick.
            if (cacheTime > LOW_DELAY_RELOAD_MS)
            {
                ELog.e(TAG2, "low_delay_cache_time_too_much reload video");
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        DWLive.getInstance().restartVideo();
                    }
                });
            }

            // Low-delay thresholds: 6000 ms of cache sets 1.5x, 3000 ms sets 1.2x, and 400 ms
            // returns to 1.0x. setSpeed is called only when the current speed differs.
            if (cacheTime > LOW_DELAY_SLOW_MS)
            {
                //快速播放
                if (player.getSpeedAt(NORMAL_SPEED_RATE) != FAST_SPEED_RATE)
                    player.setSpeed(FAST_SPEED_RATE);
            }
            else if (cacheTime > LOW_DELAY_FAST_MS && cacheTime <= LOW_DELAY_SLOW_MS)
            {
                // 适中
                if (player.getSpeedAt(NORMAL_SPEED_RATE) != MEDIUM_SPEED_RATE)
                    player.setSpeed(MEDIUM_SPEED_RATE);
            }
            else if (cacheTime <= LOW_DELAY_FAST_MS)
            {
                if (player.getSpeedAt(NORMAL_SPEED_RATE) != NORMAL_SPEED_RATE)
                    player.setSpeed(NORMAL_SPEED_RATE);
            }
        }
        else
        {
            // In normal mode a cache above 10 s is only logged and does not restart the video.
            if (cacheTime > NORMAL_RELOAD_MS)
            {
                ELog.e(TAG2, "normal_cache_time_too_much reload video");
            }

            // Normal thresholds are wider at the low end: 2000 ms stays at 1.0x here but would be
            // 1.2x in low-delay mode, while 3000 ms sets 1.2x.
            if (cacheTime > NORMAL_SLOW_MS)
            {
                //快速播放
                if (player.getSpeedAt(NORMAL_SPEED_RATE) != FAST_SPEED_RATE)
                    player.setSpeed(FAST_SPEED_RATE);
            }
            else if (cacheTime > NORMAL_FAST_MS && cacheTime <= NORMAL_SLOW_MS)
            {
                // 适中
                if (player.getSpeedAt(NORMAL_SPEED_RATE) != MEDIUM_SPEED_RATE)
                    player.setSpeed(MEDIUM_SPEED_RATE);
            }
            else if (cacheTime <= NORMAL_FAST_MS)
            {
                if (player.getSpeedAt(NORMAL_SPEED_RATE) != NORMAL_SPEED_RATE)
                    player.setSpeed(NORMAL_SPEED_RATE);
            }
        }

    }


    @Override
    public void setLowDelay(boolean lowDelay)
    {
        this.lowDelay = lowDelay;
    }


    /**
     * 开启定时监测网络和倍速的任务
     */
    private void startSpeedControl(final boolean lowDelay)
    {
        ELog.e(TAG2, "startSpeedControlTimer");
        // Any earlier timer is cancelled first, so repeated PREPARED events leave one timer
        // running.
        if (this.speedTimer != null)
        {
            ELog.d(TAG2, "startSpeedControlTimer-->stopSpeedControlTimer");
            cancelTimers();
        }
        this.speedTimer = new Timer("speed-control-timer");
        this.speedTask = new TimerTask()
        {
            @Override
            public void run()
            {

                // The state says PLAYING but the player is not playing, so the video is restarted,
                // and this tick still goes on to the checks below.
                if (playState == PlayerState.PLAYING && !player.isPlaying())
                {
                    ELog.i(TAG2, "speedControlTimerTask:playState is PLAYING but player not playing:restartVideo");
                    DWLive.getInstance().restartVideo();
                }
                else if (!player.isPlaying())
                {
                    // Any other non-playing case ends the timer, and only the next PREPARED starts
                    // it again.
                    ELog.e(TAG2, "speedControlTimerTask:player not playing");
                    cancelTimers();
                    return;
                }
                adjustSpeed(lowDelay);
                checkNetwork();
                reportBufferSpeed();
            }
        };
        // The first run comes after 1 s, then every 3 s on the Timer's own background thread.
        this.speedTimer.schedule(speedTask, 1000, 3000);
    }


    @Override
    public void onError(ErrorSource error)
    {
        super.onError(error);
        // Only a lost network stops the timer here, and isNetworkOk also reports the error; other
        // errors leave the timer running.
        if (!isNetworkOk(true))
        {
            cancelTimers();
        }
    }

    @Override
    public void onRelease()
    {
        super.onRelease();
        cancelTimers();
    }

    @Override
    public void onPlayerStatusChange(PlayerState state)
    {
        super.onPlayerStatusChange(state);

        playState = state;

        ELog.e(TAG2, "onPlayerStatusChange " + state);
        //默认倍速
        if (state == PlayerState.PREPARED)
        {
            // Each PREPARED clears the failure count and restarts the timer with the current
            // lowDelay.
            resetSpeedControl();
        }
        else if (state == PlayerState.PLAYING)
        {
            errorCount = 0;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        cancelTimers();
    }
}
