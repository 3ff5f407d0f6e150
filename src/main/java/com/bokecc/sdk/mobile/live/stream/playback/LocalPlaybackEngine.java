/*
 * Wraps an IjkPlayerWrapper to play one URL, mirroring its state reports in playState and
 * forwarding them to a PlaybackCallback on the handler's thread. The anonymous PlayerListener is
 * the hub: pause, stop and release feed it states directly, and it starts or cancels the prepare
 * and buffer timeout tasks as states change. A timeout or player error goes to handleRetry, which
 * calls play again up to three times before reporting PLAY_URL_FAILED. Callers need createPlayer
 * and setVideoUrl before play, or play returns without doing anything.
 */
package com.bokecc.sdk.mobile.live.stream.playback;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.stream.callback.PlaybackCallback;

import player.BasePlayer;
import player.IjkPlayerWrapper;
import player.PlayerListener;
import player.BasePlayer.ErrorSource;
import player.BasePlayer.PlayerState;
import player.BasePlayer.ScaleType;

import java.io.IOException;

public class LocalPlaybackEngine {
    private static final String TAG = "LocalPlayBackEngine";
    /**
     * Set by createPlayer; each method that uses it checks for null first, so calls made before
     * that return defaults or do nothing.
     */
    private IjkPlayerWrapper player;
    private PlaybackCallback playerListener;
    /**
     * Last state seen by playerEventListener, including those that pause, stop and release inject;
     * isActive, canPlay, seekTo and both timeout tasks decide from this value rather than querying
     * the player.
     */
    private PlayerState playState = PlayerState.IDLE;
    /**
     * Resume point: refreshed by getCurrentPosition, cleared on COMPLETED and release, and sought
     * to on PREPARED when nonzero.
     */
    private long lastPosition;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * engine; timeouts and callbacks run there.
     */
    private Handler handler = new Handler();
    private ScaleType displayMode = ScaleType.CENTER;
    private String videoUrl;
    /**
     * Retries made so far; stop() is the only place it goes back to zero.
     */
    private int retryCount;
    private boolean retryEnabled = true;
    // used as both the prepare and the buffering timeout
    private int bufferTimeout = 20000;

    private PlayerListener playerEventListener = new PlayerListener() {
        @Override
        public void onStateChanged(PlayerState state) {
            ELog.e(TAG, "" + state);
            playState = state;
            // Only the prepare timeout is cancelled; a pending buffer task stays posted but does
            // nothing unless the state is still BUFFERRING when it fires.
            if (state == PlayerState.PAUSEED) {
                removePrepareCallbacks();
            } else if (state == PlayerState.IDLE || state == PlayerState.STOP) {
                removeBufferCallbacks();
                removePrepareCallbacks();
            } else if (state == PlayerState.PREPARED) {
                // After a retry re-prepares the player, playback resumes from the cached position;
                // with lastPosition 65000 the player seeks to 65000 once prepared.
                if (lastPosition != 0) {
                    seekTo(lastPosition);
                }
            } else if (state == PlayerState.BUFFERRING) {
                // startBufferTimeout removes any earlier pending buffer task, so repeated
                // BUFFERRING reports restart the countdown instead of stacking tasks.
                startBufferTimeout();
            } else if (state == PlayerState.PLAYING) {
                removeBufferCallbacks();
            } else if (state == PlayerState.SEEKED) {
                // nothing to do after a seek
            } else if (state == PlayerState.COMPLETED) {
                // Clearing the resume point makes the next play after completion start at the
                // beginning instead of seeking to the end.
                setLastPosition(0);
            }
            // Posting moves the callback onto the handler's thread even when the wrapper reports
            // from another thread; playerListener is read when the runnable runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playerListener != null) {
                        playerListener.onStateChanged(state);
                    }
                }
            });
        }

        @Override
        public void onError(ErrorSource errorSource, String description) {
            // Errors while playState is IDLE, as at start or after release, are dropped without a
            // retry.
            if (playState == PlayerState.IDLE) {
                return;
            }
            ELog.d(TAG, "player error(" + errorSource + ")");
            handleRetry();
        }
    };
    private BufferTimeoutTask bufferTimeoutTask = new BufferTimeoutTask();
    private PrepareTimeoutTask prepareTimeoutTask = new PrepareTimeoutTask();

    private void removeBufferCallbacks() {
        if (bufferTimeoutTask != null) {
            handler.removeCallbacks(bufferTimeoutTask);
        }
    }

    private void removePrepareCallbacks() {
        handler.removeCallbacks(prepareTimeoutTask);
    }

    public class PrepareTimeoutTask implements Runnable {
        private PrepareTimeoutTask() {}

        @Override
        public void run() {
            // The task is not removed on PREPARED or PLAYING, so this check turns a late firing
            // into a no-op once preparation has finished.
            if (playState == PlayerState.PREPARING) {
                if (player != null) {
                    // Calls the wrapper's stop rather than this class's stop(), so retryCount is
                    // kept and the retry limit still applies.
                    player.stop();
                }
                handleRetry();
            }
        }
    }

    public class BufferTimeoutTask implements Runnable {
        private BufferTimeoutTask() {}

        @Override
        public void run() {
            // Fires only if no PLAYING, STOP or IDLE report cancelled it within bufferTimeout
            // milliseconds of the last BUFFERRING report.
            if (playState == PlayerState.BUFFERRING) {
                ELog.d(TAG, "buffer timeout");
                if (player != null) {
                    player.stop();
                }
                handleRetry();
            }
        }
    }

    private void handleRetry() {
        ELog.e(TAG, "retry  isRetry = " + retryEnabled + "  retryTime = " + retryCount);
        // Failures at retryCount 0, 1 and 2 each call play() and raise it, reaching 3; the fourth
        // failure reports the error instead. With retries disabled the first failure reports.
        if (retryEnabled && retryCount < 3) {
            retryCount++;
            play();
        } else if (playerListener != null) {
            // The source is TIMEOUT even when the retry was triggered by a player error.
            playerListener.onError(ErrorSource.TIMEOUT, new DWLiveException(ErrorCode.PLAY_URL_FAILED));
        }
    }

    private void startBufferTimeout() {
        removeBufferCallbacks();
        handler.postDelayed(bufferTimeoutTask, bufferTimeout);
    }

    private void startPrepareTimeout() {
        removePrepareCallbacks();
        // Shares bufferTimeout with the buffer timer, so setBufferTimeout changes both delays, but
        // only for tasks posted after the call.
        handler.postDelayed(prepareTimeoutTask, bufferTimeout);
    }

    // true when the player is already prepared but not playing, so it can be started without re-preparing
    public boolean canPlay() {
        if (player == null) {
            return false;
        }
        // Active means not ERROR, IDLE, PREPARING or COMPLETED, so a paused or prepared player
        // qualifies here; a stopped one does not, nor one left BUFFERRING when the buffer timeout
        // stopped it.
        if (!player.isPlaying() && isActive() && playState != PlayerState.STOP
                && playState != PlayerState.BUFFERRING) {
            return true;
        }
        return false;
    }

    public IjkPlayerWrapper getPlayer() {
        return player;
    }

    public void setPlayerListener(PlaybackCallback playerListener) {
        this.playerListener = playerListener;
    }

    public void setDisplayMode(ScaleType displayMode) {
        this.displayMode = displayMode;
        if (this.player != null) {
            player.setScaleMode(displayMode);
        }
    }

    public void pause() {
        try {
            if (player != null) {
                player.pause();
                // Feeding the state by hand updates playState and cancels the prepare timeout at
                // once, without waiting for the wrapper to report.
                playerEventListener.onStateChanged(PlayerState.PAUSEED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void release() {
        ELog.e(TAG, "release");
        // Clearing the resume point keeps a later PREPARED from seeking to this session's
        // position.
        lastPosition = 0;
        try {
            if (player != null) {
                this.player.release();
                playerEventListener.onStateChanged(PlayerState.IDLE);
            }
            playerListener = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void play() {
        if (player == null) {
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Armed before the canPlay check, so even a plain resume posts it; the task ignores it
        // unless the state is PREPARING when it fires.
        startPrepareTimeout();
        if (!canPlay()) {
            // A fresh reset, data source and prepare are needed when the player is idle, failed,
            // completed, still preparing or stopped.
            player.reset();
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            this.player.setScaleMode(displayMode);
            try {
                // A failing setDataSource is only printed; prepare and start still run.
                player.setDataSource(videoUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.prepare();
        }
        this.player.start();
    }

    public void stop() {
        ELog.e(TAG, "stop");
        try {
            if (this.player != null) {
                // Resetting here gives the next play a fresh budget of three retries.
                retryCount = 0;
                this.player.stop();
                playerEventListener.onStateChanged(PlayerState.STOP);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setLastPosition(long lastPosition) {
        ELog.e(TAG, "setLastPosition " + lastPosition);
        this.lastPosition = lastPosition;
    }

    public long getCurrentPosition() {
        if (isActive()) {
            if (player != null) {
                // Each read also stores the resume point, so the last poll before a retry decides
                // where the re-prepared player seeks.
                lastPosition = player.getCurrentPosition();
                return lastPosition;
            }
        }
        return 0;
    }

    public long getDuration() {
        if (this.player != null) {
            return this.player.getDuration();
        }
        return 0;
    }

    public PlayerState getPlayState() {
        return playState;
    }

    public float getSpeed() {
        if (player != null) {
            return player.getSpeedAt(1.0f);
        }
        return 1.0f;
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    public boolean isActive() {
        if (player == null) {
            return false;
        }
        if (playState != PlayerState.ERROR && playState != PlayerState.IDLE && playState != PlayerState.PREPARING && playState != PlayerState.COMPLETED) {
            return true;
        }

        return false;
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    public BasePlayer createPlayer(Context context) {
        ELog.e(TAG, "createPlayer");
        // The old player is stopped and released before being replaced; playState is not reset
        // here.
        if (player != null) {
            player.stop();
            player.release();
        }
        // Passing playerEventListener routes the new player's states and errors through this
        // engine's timeout and retry logic.
        player = new IjkPlayerWrapper(context, false, playerEventListener);
        player.setScaleMode(displayMode);
        return player;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void seekTo(long position) {
        // Refuses the same four states that isActive excludes, so a seek requested during
        // preparation is dropped; resuming after prepare relies on lastPosition instead.
        if (player == null || playState == PlayerState.PREPARING
                || playState == PlayerState.ERROR
                || playState == PlayerState.IDLE
                || playState == PlayerState.COMPLETED) {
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

    public void setRetryEnabled(boolean retry) {
        this.retryEnabled = retry;
    }

    public void setBufferTimeout(int buffer) {
        // Takes effect for prepare and buffer timeouts posted after this call.
        this.bufferTimeout = buffer;
    }

    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }
}
