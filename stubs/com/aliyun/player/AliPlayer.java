// Stand-in for the Aliyun AliPlayer (not served): it plays nothing. It keeps the source, config and
// speed, and reports prepared, started (rendering start), paused, stopped and seek completion to the
// registered listeners on the main looper, with the player's state codes (2 prepared, 3 started,
// 4 paused, 5 stopped).
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private float speed = 1f;
    private OnPreparedListener preparedListener;
    private OnRenderingStartListener renderingStartListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnStateChangedListener stateChangedListener;

    private void report(int state) {
        handler.post(() -> {
            if (state == 2 && preparedListener != null) preparedListener.onPrepared();
            if (state == 3 && renderingStartListener != null) renderingStartListener.onRenderingStart();
            if (stateChangedListener != null) stateChangedListener.onStateChanged(state);
        });
    }

    public void prepare() {
        report(2);
    }

    public void start() {
        report(3);
    }

    public void pause() {
        report(4);
    }

    public void stop() {
        report(5);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        release();
        source = null;
    }

    /**
     * Completion is posted to the main looper and the position is dropped, whereas the real player
     * first moves playback there and only then reports the seek as complete.
     */
    public void seekTo(long position) {
        handler.post(() -> {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete();
        });
    }

    public void enableHardwareDecoder(boolean enable) {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSurface(Surface surface) {
    }

    public void setScaleMode(ScaleMode mode) {
    }

    public void setVolume(float volume) {
    }

    /**
     * Always 0 here, while the real player gives the prepared media's length in milliseconds.
     */
    public long getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        renderingStartListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    /**
     * Completion and error listeners are not kept, so unlike the real player they never fire.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
    }

    public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener listener) {
    }

    public void setOnTrackChangedListener(OnTrackChangedListener listener) {
    }

    public void setOnSnapShotListener(OnSnapShotListener listener) {
    }
}
