/*
 * Reports playback quality from state changes through three channels. A start event is sent once:
 * 200 at the first PLAYING, or 401 on an earlier error, with the load count and the time from
 * onRoomInfo to the first frame. A heartbeat each minute sends buffering count and duration, and a
 * 10-second poll sends drop frame rate and buffer count. Timers start on the first PLAYING, stop
 * on STOP or IDLE, and restart on the next PLAYING. Buffering is timed from BUFFERRING to
 * BUFFERRED, and a seek in progress drops that minute's buffering.
 */
package com.bokecc.sdk.mobile.live.player.interpolator;

import com.bokecc.sdk.mobile.live.util.report.ReportHelper;
import com.bokecc.sdk.mobile.live.util.report.ReportUtils;
import player.BasePlayer;
import player.BasePlayer.ErrorSource;
import player.BasePlayer.PlayerState;
import player.IjkPlayerWrapper;

public class ReportInterpolator extends BaseInterpolator
{

    private String url;
    private String vid2;
    private int loadCount;
    private int bufferCount;
    private long bufferDuration;
    private long bufferStartTime;

    private boolean firstPlay = true;
    /**
     * Set only when timers stop after the first play, so the next PLAYING restarts them; before
     * that, the first-PLAYING branch starts them.
     */
    private boolean timersStopped;
    private int heartBeatCount;
    private boolean seeking;

    private long startTime;
    private long firstFrameCost;

    private PlayerState playState;

    private IjkPlayerWrapper statsPlayer;

    /**
     * Only the heartbeat is removed before posting, so calling this twice would queue pollTask
     * twice. It is only called on the first PLAYING, or on a PLAYING after the timers were stopped.
     */
    private void startTimers()
    {
        handler.removeCallbacks(heartBeatTask);
        handler.postDelayed(heartBeatTask, 60 * 1000);
        handler.postDelayed(pollTask, 10000);
    }

    private void stopTimers()
    {
        handler.removeCallbacks(heartBeatTask);
        handler.removeCallbacks(pollTask);
    }


    private final Runnable heartBeatTask = new Runnable()
    {
        @Override
        public void run()
        {
            heartBeatCount++;
            // A seek running at the tick discards this minute's buffering, so seek stalls are not
            // reported as playback stalls.
            if (seeking)
            {
                bufferDuration = 0;
                bufferCount = 0;
            }
            // Caps buffering at one period as a single stall; for example, 90000 ms over four
            // stalls is sent as 60000 ms with count 1.
            if (bufferDuration >= 60000)
            {
                bufferCount = 1;
                bufferDuration = 60000;
            }
            // Counted stalls whose measured time sums to zero are reported the same way as the cap
            // above: one stall of a full minute.
            if (bufferCount > 0 && bufferDuration == 0)
            {
                bufferCount = 1;
                bufferDuration = 60000;
            }
            // Before any state change playState is null, and the state is sent as 0.
            ReportUtils
                    .reportHeartbeat(1, userId,
                            sessionId, roomId,
                            token, url, bufferDuration,
                            bufferCount, heartBeatCount,
                            playState != null ? playState.ordinal() : 0,"heartBeat");
            bufferCount = 0;
            bufferDuration = 0;
            handler.postDelayed(heartBeatTask, 60 * 1000);
        }
    };

    private final Runnable pollTask = new Runnable()
    {
        @Override
        public void run()
        {
            // The poll reads bufferCount without clearing it, so it sends the stalls counted since
            // the last heartbeat or reset; only the heartbeat and resets zero it.
            ReportHelper
                    .reportSimpleWithMetrics(roomId, userId, vid2,
                            statsPlayer == null ? 0 : statsPlayer.getDropFrameRate(),
                            bufferCount);
            handler.postDelayed(pollTask, 10000);
        }
    };

    @Override
    public void onUrlChange(String url)
    {
        super.onUrlChange(url);
        this.url = url;
    }

    @Override
    public void setFirstPlay(boolean firstPlay)
    {
        super.setFirstPlay(firstPlay);
    }

    @Override
    public void onLoadCount(int loadCount)
    {
        super.onLoadCount(loadCount);
        this.loadCount = loadCount;
    }

    @Override
    public void onPlayerStatusChange(PlayerState playstate)
    {
        super.onPlayerStatusChange(playstate);
        playState = playstate;
        if (playstate == PlayerState.PLAYING)
        {
            if (firstPlay)
            {
                startTimers();
                // Measured from the timestamp taken in onRoomInfo, so onRoomInfo is expected to
                // run before playback starts.
                firstFrameCost = System.currentTimeMillis() - startTime;
                //上报 200
                reportPlayer(200, "player video start success");
                firstPlay = false;
            }
            else if (timersStopped)
            {
                startTimers();
                timersStopped = false;
            }
        }
        else if (playstate == PlayerState.STOP || playstate == PlayerState.IDLE)
        {
            stopTimers();
            // Before the first play nothing is marked stopped, because the first PLAYING starts
            // the timers anyway.
            timersStopped = !firstPlay;
        }
        else if (playstate == PlayerState.BUFFERRING)
        {
            bufferStartTime = System.currentTimeMillis();
        }
        else if (playstate == PlayerState.BUFFERRED)
        {
            // BUFFERRED ends a stall, adding its count and time; for example, BUFFERRING at 2000
            // ms and BUFFERRED at 2600 ms adds 600 ms.
            bufferCount++;
            bufferDuration =
                    bufferDuration + (System.currentTimeMillis() - bufferStartTime);
        }
        else if (playstate == PlayerState.PREPARED)
        {
            // A prepared stream restarts heartbeat numbering and clears buffering time, while
            // bufferCount is kept.
            seeking = false;
            heartBeatCount = 0;
            bufferDuration = 0;
        }
        else if (playstate == PlayerState.SEEKED)
        {
            // Buffering caused by the seek itself is dropped once the seek completes.
            seeking = false;
            bufferCount = 0;
            bufferDuration = 0;

        }
        else if (playstate == PlayerState.SEEKING)
        {
            seeking = true;
        }
    }

    @Override
    public void onError(ErrorSource error)
    {
        super.onError(error);
        if (firstPlay)
        {
            reportPlayer(401, "player start failed");
            firstPlay = false;
        }
    }

    @Override
    public void onRoomInfo(String userId, String roomId, String vid2, String sessionId, String token)
    {
        // The parameters shadow the fields, so each one is copied explicitly; startTime marks the
        // start of first-frame timing, and the stall count restarts for the new room.
        super.onRoomInfo(userId, roomId, vid2, sessionId, token);
        this.userId = userId;
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.vid2 = vid2;
        this.token = token;
        startTime = System.currentTimeMillis();
        bufferCount = 0;
    }

    @Override
    public void setPlayer(BasePlayer player)
    {
        super.setPlayer(player);
        //是可以得到帧率
        if (player instanceof IjkPlayerWrapper)
        {
            // Only this player type supplies the drop frame rate that the poll sends; with any
            // other player the poll sends 0.
            statsPlayer = (IjkPlayerWrapper) player;
        }
    }

    private void reportPlayer(int code, String msg)
    {
        // Sends the one-time start event with the load count and the first-frame cost.
        ReportUtils.reportPlayerEvent(1, userId, roomId, token, sessionId,
                code, url, loadCount, firstFrameCost, msg);
    }
}
