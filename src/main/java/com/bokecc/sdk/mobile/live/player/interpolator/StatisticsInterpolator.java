/*
 * Sends playback stats after the first PLAYING: a report with drop frame rate and the stalls since
 * the last report, first after 60 s and then every 10 s. Stalls are counted only after the first
 * play. onStop ends the reports, and the next PLAYING restarts them. An error with no network
 * stops them; otherwise the error sends a basic report and a second report flagged false.
 */
package com.bokecc.sdk.mobile.live.player.interpolator;

import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.util.report.ReportHelper;
import player.BasePlayer.ErrorSource;
import player.BasePlayer.PlayerState;

public class StatisticsInterpolator extends BaseInterpolator
{
    private static final String TAG4 = "StatisticsInterpolator";

    private int bufferCount = 0;
    private boolean firstPlay = true;
    /**
     * Set only when stats stop after the first play, so the next PLAYING restarts them.
     */
    private boolean statsStopped;

    private void startStats()
    {
        stopStats();
        // Removing first keeps at most one stats task queued.
        handler.postDelayed(statsTask, 60 * 1000);
    }

    private void stopStats()
    {
        handler.removeCallbacks(statsTask);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        stopStats();
        statsStopped = !firstPlay;
    }

    private final Runnable statsTask = new Runnable()
    {
        @Override
        public void run()
        {
            ELog.e(TAG4, "StatisticsInterpolator  timer  bufferCount = " + bufferCount + "  frame = " + player.getDropFrameRate());
            ReportHelper
                    .reportWithMetrics(roomId, userId, sessionId,
                            token, vid, player.getDropFrameRate(), bufferCount);
            // Clearing after each report means every report covers only the stalls since the
            // previous one.
            bufferCount = 0;
            handler.postDelayed(statsTask, 10000);
        }
    };

    @Override
    public void onPlayerStatusChange(PlayerState playstate)
    {
        super.onPlayerStatusChange(playstate);
        if (playstate == PlayerState.PLAYING)
        {
            if (firstPlay)
            {
                firstPlay = false;
                startStats();
            }
            else if (statsStopped)
            {
                statsStopped = false;
                startStats();
            }
        }
        else if (playstate == PlayerState.BUFFERRING)
        {
            // Stalls before the first frame belong to startup and are not counted.
            if (!firstPlay)
            {
                bufferCount++;
            }
        }
    }

    @Override
    public void onError(ErrorSource error)
    {
        super.onError(error);
        // With no network, stats stop and nothing is sent; isNetworkOk pauses the player but
        // reports no error because sendError is false.
        if (!isNetworkOk(false))
        {
            stopStats();
            return;
        }
        ReportHelper.reportBasic(roomId, userId, sessionId, token, vid);
        //强制上报一个烂片
        ReportHelper.reportWithFlag(roomId, userId, sessionId, token, vid, false);
    }

    @Override
    public void onRelease()
    {
        super.onRelease();
        stopStats();
    }
}
