/*
 * Holds what both player backends share: the current PlayerState, the PlayerListener, the media
 * type and a PlayerTextureView created at construction. State changes in two ways: the lifecycle
 * methods assign the field directly, while subclass callbacks go through setState, which also
 * notifies the listener. The first SurfaceTexture the view offers is wrapped in a Surface. That
 * Surface is kept until release, handed to the subclass through setSurface and sent again on every
 * prepare.
 */
package player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.bokecc.stream.ali.PlayerTextureView;

import java.io.IOException;

/**
 * Shared state and surface handling for both player backends. Subclasses call super in start,
 * stop, pause, prepare and seekTo so the state field stays in step with the player, and in release
 * so the kept surface is freed.
 */
public abstract class BasePlayer {
    // 播放状态
    public PlayerState state = PlayerState.IDLE;
    // 状态监听
    public PlayerListener listener;
    // 当前播放的媒体类型
    public MediaType mediaType = MediaType.VIDEO;
    // 播放器显示的控件
    public PlayerTextureView textureView;

    /**
     * Set together with surfaceTexture on the first onSurfaceTextureAvailable and cleared together
     * in release, so the two are either both null or both set.
     */
    private Surface surface;
    private SurfaceTexture surfaceTexture;

    // ------------------- 定义播放的状态 ---------------------
    public enum PlayerState {
        /**
         * The codes don't follow declaration order, so ordinal() and state differ: PAUSEED has
         * ordinal 6 but code 4. Use the state field whenever the number matters.
         */
        ERROR(-1),
        IDLE(0),
        PREPARING(1),
        PREPARED(2),
        PLAYING(3),
        RenderingStart(7),
        PAUSEED(4),
        SEEKING(9),
        SEEKED(10),
        BUFFERRING(6),
        BUFFERRED(11),
        COMPLETED(5),
        STOP(12);

        public int state;

        PlayerState(int state) {
            this.state = state;
        }
    }

    public enum MediaType {
        VIDEO, SOUND
    }

    public enum ErrorSource {
        URLINVALID, TIMEOUT, PLAY
    }

    public enum ScaleType {
        FIX, CENTER, FIX_CROP
    }

    // ----------------- 播放器配置项 ------------------
    // 设置缓冲队列最大长度
    public abstract void setMaxBufferDuration(int duration);

    // 配置硬件解码
    public abstract void setHardwareDecoderEnabled(boolean enabled);

    // 配置起始位置
    public abstract void setStartPosition(long startPosition);

    // 设置播放进度
    public void seekTo(long time) {
        // Assigned directly, with no listener call; subclasses report SEEKED later through
        // setState.
        state = PlayerState.SEEKING;
    }

    // 应用所有配置
    public abstract void applyConfig();

    // ----------------- 播放器基础方法 ------------------
    // 准备
    public void prepare() {
        // Subclasses call this after their own prepare request. The surface is re-sent here
        // because onSurfaceTextureAvailable hands it over only once, when it is first created.
        state = PlayerState.PREPARING;
        if (surface != null) {
            setSurface(surface);
        }
    }

    // 开始
    public void start() {
        // Assigned directly, without notifying the listener.
        state = PlayerState.PLAYING;
    }

    // 暂停
    public void pause() {
        state = PlayerState.PAUSEED;
    }

    // 释放
    public void release() {
        // The kept surface outlives the view (see onSurfaceTextureDestroyed), so it is freed here.
        if (surface != null) {
            surface.release();
            surfaceTexture.release();
            surface = null;
            surfaceTexture = null;
        }
    }

    // 重置
    public abstract void reset();

    // 停止
    public void stop() {
        state = PlayerState.STOP;
    }

    public abstract boolean isPlaying();

    // ------------------- 设置播放器参数 ---------------------
    // 设置播放日志是否打印
    public abstract void setLogEnabled(boolean enabled);

    // 设置播放的媒体类型
    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    // 设置流地址
    public abstract void setDataSource(String path) throws IOException;

    // 设置播放速度
    public abstract void setSpeed(float speed);

    // 设置播放的控件
    public abstract void setSurface(Surface surface);

    // 设置播放控件显示的容器格式
    public abstract void setScaleMode(ScaleType type);

    // 设置播放音量
    public abstract void setVolume(float volume);

    // ------------------ 使用播放器监听回调 -------------------
    public abstract void setListeners();

    public void setState(PlayerState state) {
        // Reaches the listener on every call, even when the state is unchanged; two
        // buffering-start callbacks in a row notify twice.
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(this.state);
        }
    }

    // ----------------------- 获取播放配置属性 ------------------------
    public PlayerState getState() {
        return state;
    }

    public TextureView getView() {
        return textureView;
    }

    // 获取当前播放时间
    public abstract long getCurrentPosition();

    // 获取总时长
    public abstract long getDuration();

    // 获取音频缓存时长
    public abstract long getAudioCachedDuration();

    // 获取视频缓存时长
    public abstract long getVideoCachedDuration();

    // 获取视频宽度
    public abstract int getVideoWidth();

    // 获取视频高度
    public abstract int getVideoHeight();

    // 获取播放速度
    public abstract float getSpeedAt(float speed);

    // 获取网络速度
    public abstract float getNetworkSpeed();

    // 获取丢帧率
    public abstract float getDropFrameRate();


    public BasePlayer(Context context, PlayerListener listener) {
        // Runs before any subclass field initializer or constructor body, so the subclass player
        // is still null while the view is set up.
        initView(context);
        this.listener = listener;
    }

    public void initView(Context context) {
        textureView = new PlayerTextureView(context);
        textureView.setSurfaceTextureListener(surfaceListener);
    }

    public boolean supportsMediaCodec() {
        boolean supported = false;

        try {
            // Loading the class by name tests whether MediaCodecList exists without using it; on
            // failure the trace is printed and false is returned.
            Class.forName("android.media.MediaCodecList"); //See if MediaCodec exists
            supported = true;
        } catch (Exception e) {
            e.printStackTrace();
            supported = false;
        }

        return supported;
    }

    // ---------------------------- TextureView回调 ---------------------------------
    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            // On a later availability, for example after the view is re-attached, the kept texture
            // is put back into the view instead of a new Surface being made, so the player keeps
            // drawing into the same Surface.
            if (BasePlayer.this.surfaceTexture != null) {
                textureView.setSurfaceTexture(BasePlayer.this.surfaceTexture);
            } else {
                BasePlayer.this.surfaceTexture = surfaceTexture;
                BasePlayer.this.surface = new Surface(BasePlayer.this.surfaceTexture);
                setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning false tells the TextureView not to release the SurfaceTexture, so the kept
            // Surface stays usable; release frees it.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };
}
