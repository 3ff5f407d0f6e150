/*
 * Turns player state changes into two kinds of reports. The first is a one-time start report: code
 * 200 on the first PLAYING, or 401 on an error before it, carrying the load cost and error count.
 * The second is a heartbeat sent each minute with buffering count and duration, plus device and
 * process metrics from LiveStats and PlayerMetrics. Buffering is timed from a BUFFERRING event to
 * the next PLAYING, but only after the first play. The heartbeat starts on PLAYING when not
 * already queued on the handler, and it stops on stop, reset, release or error, which also zeroes
 * the buffering counters.
 */
package com.bokecc.sdk.mobile.live.player.interpolator;

import com.bokecc.sdk.mobile.live.LiveStats;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.stats.player.PlayerMetrics;
import com.bokecc.sdk.mobile.live.util.report.ReportUtils;
import player.BasePlayer.ErrorSource;
import player.BasePlayer.PlayerState;

public class LogInterpolator extends BaseInterpolator
{
    public static final String TAG3 = "c";

    private String url;
    /**
     * Stays true until the first PLAYING or error, so the start report is sent once per arming;
     * setFirstPlay can set it again.
     */
    private boolean firstPlay = true;
    private long loadStartTime;
    private long loadCost;
    private long bufferStartTime;
    private long bufferDuration;
    private int bufferCount;

    private int errorCount = 0;
    private int heartBeatCount;

    private PlayerState playState;
    private boolean isBuffering = false;

    private void startHeartBeat()
    {
        ELog.e(TAG3, "startReportHeartBeat");
        // Removing first keeps at most one heartbeat queued, even when called while one is
        // pending.
        stopHeartBeat();
        handler.postDelayed(heartBeatTask, 60 * 1000);
    }

    private void stopHeartBeat()
    {
        ELog.e(TAG3, "stopReportHeartBeat");
        handler.removeCallbacks(heartBeatTask);
        // Clearing the counters here means buffering measured before a stop is never sent in a
        // later heartbeat.
        bufferCount = 0;
        bufferDuration = 0;
        isBuffering = false;
    }

    private final Runnable heartBeatTask = new Runnable()
    {
        @Override
        public void run()
        {
            heartBeatCount++;
            // Buffering time is capped at one heartbeat period and counted as one stall; for
            // example, 75000 ms across three stalls is sent as 60000 ms with count 1.
            if (bufferDuration >= 60000)
            {
                bufferCount = 1;
                bufferDuration = 60000;
            }
            // Stalls were counted but no duration has been added yet, as with a stall still
            // running, since duration is only added on PLAYING. The time since it began is sent,
            // and bufferStartTime moves to now so the next tick measures only the rest; for
            // example, a stall that began 20 s before the tick reports 20000 ms.
            if (bufferCount > 0 && bufferDuration == 0)
            {
                bufferDuration = System.currentTimeMillis() - bufferStartTime;
                bufferStartTime = System.currentTimeMillis();
            }

            ELog.e(TAG3, "LogInterpolator  timer  bufferDuration = " + bufferDuration + "   bufferCount = " + bufferCount + "   heartBeatCount = " + heartBeatCount);

            LiveStats liveStats = LiveStats.getInstance();
            PlayerMetrics metrics = PlayerMetrics.getInstance();
            ReportUtils
                    .reportHeartbeatWithMsg(0, userId,
                            sessionId, roomId,
                            token, url, bufferDuration,
                            bufferCount, heartBeatCount,
                            playState.ordinal(),"heartBeat",
                            liveStats.getDeviceId(),
                            liveStats.getDeviceModel(),
                            liveStats.getOsVersion(),
                            liveStats.getAppVersion(),
                            liveStats.getSdkVersion(),
                            System.currentTimeMillis(
                            ) - liveStats.getStartTime(),
                            LiveStats.getInstance().getNetworkType(),
                            metrics.getCpuUsage(),
                            metrics.getMemoryUsage());
            // Counters cover one minute only: they are cleared after each report, and the task
            // reposts itself until removed.
            bufferCount = 0;
            bufferDuration = 0;
            handler.postDelayed(heartBeatTask, 60 * 1000);
        }
    };

    @Override
    public void setFirstPlay(boolean firstPlay)
    {
        this.firstPlay = firstPlay;
    }

    @Override
    public void onStop()
    {
        ELog.e(TAG3, "onStop ");
        stopHeartBeat();
    }

    @Override
    public void onUrlChange(String url)
    {
        super.onUrlChange(url);
        ELog.e(TAG3, "onUrlChange = " + url);
        this.url = url;
    }

    @Override
    public void onStart()
    {
        ELog.e(TAG3, "onStart ");
        errorCount = 0;
    }

    @Override
    public void onLoadStartTime(long loadStartTime)
    {
        ELog.e(TAG3, "onLoadStartTime = " + loadStartTime);
        this.loadStartTime = loadStartTime;
        // A new load starts with no buffering carried over from the previous stream.
        bufferCount = 0;
        bufferDuration = 0;
    }

    @Override
    public void onReset()
    {
        ELog.e(TAG3, "onReset ");
        errorCount = 0;
        stopHeartBeat();
    }

    @Override
    public void onRelease()
    {
        ELog.e(TAG3, "onRelease ");
        stopHeartBeat();
    }

    @Override
    public void onPlayerStatusChange(PlayerState playstate)
    {
        ELog.e(TAG3, "onPlayerStatusChange  " + playstate + "  isFirstPlay = " + firstPlay);

        playState = playstate;

        if (playstate == PlayerState.PLAYING)
        {
            errorCount = 0;
            // Adds the stall length only when a BUFFERRING after the first play set isBuffering;
            // for example, BUFFERRING at 1000 ms and PLAYING at 3500 ms adds 2500 ms.
            if (!firstPlay && isBuffering)
            {
                bufferDuration = bufferDuration + (System.currentTimeMillis() - bufferStartTime);
            }
            if (firstPlay)
            {
                // Load cost runs from the time passed to onLoadStartTime up to this first PLAYING.
                loadCost = System.currentTimeMillis() - loadStartTime;
                //上报 200
                reportPlayer(200, "player video start success");
                firstPlay = false;
            }
            // Checking the queue means repeated PLAYING events, such as the one after each stall,
            // keep the current minute instead of restarting it.
            if (!handler.hasCallbacks(heartBeatTask))
            {
                startHeartBeat();
            }
            isBuffering = false;
        }
        else if (playstate == PlayerState.PREPARING)
        {
            // PREPARING starts a fresh stream, so heartbeat numbering restarts and buffering time
            // is cleared.
            errorCount = 0;
            heartBeatCount = 0;
            bufferDuration = 0;
        }
        else if (playstate == PlayerState.BUFFERRING)
        {
            // Stalls before the first frame are part of load cost, not buffering.
            if (!firstPlay)
            {
                bufferStartTime = System.currentTimeMillis();
                bufferCount++;
                isBuffering = true;
            }
        }
    }

    @Override
    public void onError(ErrorSource error)
    {
        ELog.e(TAG3, "onPlayerError  " + error);
        // errorCount goes into the start report, so errors before the first frame are counted;
        // PLAYING, PREPARING, onStart and onReset clear it.
        errorCount++;
        if (firstPlay)
        {
            reportPlayer(401, "player start failed");
            firstPlay = false;
        }
        stopHeartBeat();
    }


    /**
     * Sends the start event with code and message, load cost, error count and current URL, plus
     * device details and the time since the LiveStats start time.
     */
    private void reportPlayer(int code, String msg)
    {
        ELog.e(TAG3, "reportPlayer  code = " + code + "  msg = " + msg + "   mLoadPlayerCost" + loadCost);

        LiveStats liveStats = LiveStats.getInstance();
        ReportUtils.reportPlayerStart(0,
                userId, roomId, token, sessionId, code, url, errorCount,
                loadCost, msg,
                liveStats.getDeviceId(),
                liveStats.getDeviceModel(),
                liveStats.getOsVersion(),
                liveStats.getAppVersion(),
                liveStats.getSdkVersion(),
                System.currentTimeMillis() - liveStats.getStartTime(),
                LiveStats.getInstance().getNetworkType());
    }

}
