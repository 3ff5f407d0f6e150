/*
 * Adapts an IjkMediaPlayer to the BasePlayer contract. Either constructor builds the player.
 * applyConfig then writes native options chosen by hardwareDecode and bufferDuration, and
 * setListeners sets the log level, audio stream and callbacks. reset repeats those steps and
 * replays any saved hardware-decoding choice. Most callbacks turn player events into setState
 * calls, while lifecycle calls also assign the base state directly. Once release has set the
 * player to null, every operation that touches it returns early, and the getters return 0, -1 or
 * false.
 */
package player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerWrapper extends BasePlayer {
    // 播放器
    private IjkMediaPlayer player;

    // 配置硬解码
    private boolean hardwareDecode = true;
    /**
     * setListeners reads this, so a setLogEnabled choice is applied again after reset.
     */
    private boolean logEnabled = true;
    /**
     * mediacodecEnabled keeps the last setHardwareDecoderEnabled value; mediacodecConfigured
     * records that a call was made, so reset replays it only then.
     */
    private boolean mediacodecEnabled;
    private boolean mediacodecConfigured;
    private long startPosition = -1;
    /**
     * 0 until setMaxBufferDuration is called and read only in applyConfig, so a new value takes
     * effect at the next applyConfig, such as in reset. The constructors run applyConfig while it
     * is still 0.
     */
    private int bufferDuration;
    /**
     * Wall-clock milliseconds of the latest seekTo call; -1 before any seek.
     */
    private long lastSeekTime = -1;

    /**
     * Field initializers like this run after BasePlayer's constructor returns but before the
     * constructor body, so the listeners exist when setListeners registers them.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            setState(PlayerState.PREPARED);
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int frameworkErr, int implErr) {
            // The listener gets onStateChanged(ERROR) before onError. The message joins both
            // codes, so 1 and 2 give framework_err=1&impl_err=2.
            setState(PlayerState.ERROR);
            if (listener != null) {
                listener.onError(ErrorSource.PLAY, "framework_err=" + frameworkErr + "&impl_err=" + implErr);
            }
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

        }
    };

    private IMediaPlayer.OnSeekCompleteListener seekListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            setState(PlayerState.SEEKED);
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            setState(PlayerState.COMPLETED);
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
            // Reads the size from the player rather than the callback arguments and skips any zero
            // dimension, so the view is never given a 0 width or height.
            int vw = iMediaPlayer.getVideoWidth();
            int vh = iMediaPlayer.getVideoHeight();
            if (vw != 0 && vh != 0 && textureView != null) {
                textureView.setVideoSize(vw, vh);
            }
        }
    };

    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
            switch (what) {
                // Video rendering start counts as the start of playback; codes not listed are
                // ignored, and every code still returns true.
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    setState(PlayerState.PLAYING);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    setState(PlayerState.BUFFERRING);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    setState(PlayerState.BUFFERRED);
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    // 纯音频播放时以音频开始渲染作为播放开始
                    if (mediaType != MediaType.VIDEO) {
                        setState(PlayerState.PLAYING);
                    }
                    break;
            }
            return true;
        }
    };

    private IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
        @Override
        public boolean onNativeInvoke(int i, Bundle bundle) {
            return true;
        }
    };

    public IjkPlayerWrapper(Context context, PlayerListener listener) {
        super(context, listener);
        // hardwareDecode keeps its initializer value true here, so this constructor always takes
        // the hardware-decoding options.
        player = new IjkMediaPlayer();
        applyConfig();
        setListeners();
    }

    /**
     * 最大的缓冲队列长度
     */
    public void setMaxBufferDuration(int bufferDuration) {
        this.bufferDuration = bufferDuration;
    }

    /**
     * 设置硬件解码
     */
    public void setHardwareDecoderEnabled(boolean enabled) {
        if (player == null) {
            return;
        }
        // The choice is saved first so reset can replay it. All four options get the same value,
        // so false writes 0 to each.
        mediacodecEnabled = enabled;
        mediacodecConfigured = true;
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", enabled ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", enabled ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", enabled ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", enabled ? 1 : 0);
    }

    public void setStartPosition(long pos) {
        startPosition = pos;
    }

    /**
     * 设置播放配置
     */
    public void applyConfig() {
        if (player == null) {
            return;
        }
        try {
            // mediacodec is set to 1 whenever MediaCodecList loads, whatever
            // setHardwareDecoderEnabled last chose; reset replays that choice afterwards.
            if (supportsMediaCodec()) {
                //开启mediacodec硬解码
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                if (hardwareDecode) {
                    //视频旋转根据mediacodec有关设置
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                    //视频分辨根据mediacodec有关设置
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
                }
            }
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1); // 开启soundtouch
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

            if (hardwareDecode) {
                // bufferDuration 0 selects the no-buffer set. Any other value sets
                // max_cached_duration to bufferDuration*1000 with a floor of 3000, so 2 gives 3000
                // and 5 gives 5000.
                if (bufferDuration == 0) {
                    // 无缓冲低延迟配置
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync-av-start", 0);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 8);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 800000);// 800ms
                } else {
                    // 设置延时流播放
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", Math.max(bufferDuration * 1000, 3_000));
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 2_000_000);// 2s
                }
            } else {
                // With hardwareDecode off, bufferDuration is not read at all.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 3);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
            }

        } catch (Exception e) {
            // An exception skips the remaining options; those already set stay in place and the
            // caller carries on.
            e.printStackTrace();
        }
    }

    // ---------------------- 播放器基本操作 -----------------------
    public void setDataSource(String filePath) throws IOException {
        if (player == null) {
            return;
        }
        // An IOException from the player reaches the caller, as the base signature declares.
        player.setDataSource(filePath);
    }

    public void setSpeed(float speed) {
        if (player == null) {
            return;
        }
        player.setSpeed(speed);
    }

    public void setSurface(Surface surface) {
        if (player == null) {
            return;
        }
        player.setSurface(surface);
    }

    public void setScaleMode(ScaleType type) {
    }

    public void setVolume(float volume) {
        if (player == null) {
            return;
        }
        // Both channels get the same value.
        player.setVolume(volume, volume);
    }

    public void start() {
        if (player == null) {
            return;
        }
        // super assigns PLAYING without notifying; the listener hears PLAYING from the
        // rendering-start info callback.
        player.start();
        super.start();
    }

    public void stop() {
        if (player == null) {
            return;
        }

        player.stop();
        super.stop();
    }

    public void setLogEnabled(boolean enabled) {
        if (player == null) {
            return;
        }
        logEnabled = enabled;
        // The level is set by a static call rather than on this player. Once the player is
        // released, nothing is stored or set.
        IjkMediaPlayer.native_setLogLevel(enabled ? IjkMediaPlayer.IJK_LOG_INFO : IjkMediaPlayer.IJK_LOG_ERROR);
    }

    // ------------------- 配置播放器信息 --------------------
    public long getAudioCachedDuration() {
        if (player == null) {
            return 0;
        }
        return player.getAudioCachedDuration();
    }

    public float getNetworkSpeed() {
        if (player == null) {
            return 0;
        }
        return player.getTcpSpeed();
    }

    public long getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    public float getDropFrameRate() {
        if (player == null) {
            return 0;
        }
        return player.getDropFrameRate();
    }

    public long getDuration() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    /**
     * Returns -1 once released, a value callers can tell apart from a real speed.
     */
    public float getSpeedAt(float rawSpeed) {
        if (player == null) {
            return -1;
        }
        return player.getSpeed(rawSpeed);
    }

    public long getVideoCachedDuration() {
        if (player == null) {
            return 0;
        }
        return player.getVideoCachedDuration();
    }

    public int getVideoHeight() {
        if (player == null) {
            return 0;
        }
        return player.getVideoHeight();
    }

    public int getVideoWidth() {
        if (player == null) {
            return 0;
        }
        return player.getVideoWidth();
    }

    // ---------------------- 设置播放器监听回调 ----------------------
    public void setListeners() {
        if (player == null) {
            return;
        }
        try {
            // Log level and audio stream type are set alongside the callbacks, so reset restores
            // all of them; an exception stops registration at that point.
            IjkMediaPlayer.native_setLogLevel(logEnabled ? IjkMediaPlayer.IJK_LOG_INFO : IjkMediaPlayer.IJK_LOG_ERROR);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnErrorListener(errorListener);
            player.setOnCompletionListener(completionListener);
            player.setOnInfoListener(infoListener);
            player.setOnBufferingUpdateListener(bufferingListener);
            player.setOnPreparedListener(preparedListener);
            player.setOnVideoSizeChangedListener(videoSizeListener);
            player.setOnNativeInvokeListener(nativeInvokeListener);
            player.setOnSeekCompleteListener(seekListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------------------------- 播放器基础操作 -------------------------
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        // Unlike the Ali wrapper, this asks the native player instead of deriving the answer from
        // cached state.
        return player.isPlaying();
    }

    public void pause() {
        if (player == null) {
            return;
        }
        player.pause();
        super.pause();
    }

    public void prepare() {
        if (player == null) {
            return;
        }
        // prepareAsync returns without waiting, and preparedListener later sets PREPARED; super
        // sets PREPARING and re-sends the kept surface.
        player.prepareAsync();
        super.prepare();
    }

    public void release() {
        // The kept surface is freed first, even when the player was already released.
        super.release();
        if (player == null) {
            return;
        }
        // player is set to null here, so later calls return early instead of reaching a released
        // player.
        player.release();
        player = null;
    }

    public void reset() {
        if (player == null) {
            return;
        }
        // Options and callbacks are written again in the same order as in the constructors.
        player.reset();
        applyConfig();
        // Must follow applyConfig so the saved hardware-decoding choice, if one was made,
        // overrides the default mediacodec=1.
        if (mediacodecConfigured) {
            setHardwareDecoderEnabled(mediacodecEnabled);
        }
        setListeners();
    }

    public void seekTo(long time) {
        if (player == null) {
            return;
        }
        // Recorded before the seek request is issued.
        lastSeekTime = System.currentTimeMillis();
        player.seekTo(time);
        super.seekTo(time);
    }

    /**
     * hardwareDecode is assigned after its initializer has run and before applyConfig reads it;
     * false selects the seek-oriented options.
     */
    public IjkPlayerWrapper(Context context, boolean hardwareDecode, PlayerListener listener) {
        super(context, listener);
        this.hardwareDecode = hardwareDecode;
        player = new IjkMediaPlayer();
        applyConfig();
        setListeners();
    }
}
