// Stand-in for IjkPlayer's IjkMediaPlayer (ijkplayer-java, not served): it plays nothing. It keeps
// the URL, speed and position, reads the track's length as its header states it (media.TrackLength)
// when preparing, and reports prepared, rendering start and seek completion to the registered
// listeners on the main looper, as the real player does after the native work; a seek to the end of
// the track completes the playback (OnCompletionListener), as the real player does when it gets there.
package tv.danmaku.ijk.media.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

import media.TrackLength;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_ERROR = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private float speed = 1f;
    private boolean playing;
    private long position;
    private long duration;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnCompletionListener completionListener;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public void prepareAsync() {
        // Reads the track header on the calling thread before posting, where the library prepares
        // natively in the background; a track with no stated length gives 0.
        duration = TrackLength.of(dataSource) * 1000L;
        handler.post(() -> {
            if (preparedListener != null) preparedListener.onPrepared(this);
        });
    }

    public void start() {
        playing = true;
        handler.post(() -> {
            // Sent on every start, whether or not the track has video.
            if (infoListener != null) infoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        });
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        release();
        dataSource = null;
        position = 0;
    }

    public void seekTo(long msec) {
        position = msec;
        handler.post(() -> {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(this);
            if (duration > 0 && msec >= duration) {
                playing = false;
                if (completionListener != null) completionListener.onCompletion(this);
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    public void setSurface(Surface surface) {
    }

    public void setVolume(float left, float right) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getCurrentPosition() {
        // Stays at the last seek target while playing, where the library's position advances with
        // playback.
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public float getDropFrameRate() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    /**
     * Ignored, so no error is ever reported, unlike the library.
     */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }
}
