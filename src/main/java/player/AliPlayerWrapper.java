/*
 * Adapts an AliPlayer to the BasePlayer contract, so callers can drive either backend through the
 * same methods. BasePlayer's constructor first builds the texture view; this constructor then
 * creates the player, applies fixed buffering and network settings, and registers callbacks, and
 * reset repeats the last two steps. Most callbacks turn player events into PlayerState values
 * through setState, which notifies the PlayerListener. Start, stop, pause, prepare and seekTo also
 * assign the base state directly, without notifying. Most operations return early once release has
 * set the player to null, and the getters then return 0, -1 or false.
 */
package player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;

public class AliPlayerWrapper extends BasePlayer {
    /**
     * Null after release; the early returns throughout check this.
     */
    private AliPlayer player;
    /**
     * Last raw state code from the state-changed callback, kept for isPlaying; 0 until the first
     * callback arrives.
     */
    private int aliPlayerState;

    static {
        // Runs once, when the class is first initialized and before any constructor, so the native
        // library named RtsSDK is loaded before an AliPlayer is created.
        System.loadLibrary("RtsSDK");
    }

    /**
     * The player must exist before applyConfig and setListeners run, because neither checks for
     * null.
     */
    public AliPlayerWrapper(Context context, PlayerListener listener) {
        super(context, listener);
        player = AliPlayerFactory.createAliPlayer(context);
        applyConfig();
        setListeners();
    }

    @Override
    public void setHardwareDecoderEnabled(boolean enabled) {
        player.enableHardwareDecoder(enabled);
    }

    @Override
    public void setMaxBufferDuration(int bufferDuration) {
    }

    @Override
    public void setStartPosition(long startPosition) {

    }

    @Override
    public void applyConfig() {
        // Edits the config returned by getConfig and hands it back through setConfig, writing the
        // same values on every call, including after reset.
        PlayerConfig config = player.getConfig();
        config.mMaxDelayTime = 1000;
        config.mHighBufferDuration = 10;
        config.mStartBufferDuration = 10;
        config.mNetworkTimeout = 5000;
        config.mNetworkRetryCount = 2;
        player.setConfig(config);
    }

    @Override
    public void setDataSource(String path) {
        if (player == null) {
            return;
        }
        UrlSource source = new UrlSource();
        source.setUri(path);
        player.setDataSource(source);
    }

    @Override
    public void setSpeed(float speed) {
        if (player == null) {
            return;
        }
        player.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        if (player == null) {
            return;
        }
        player.setSurface(surface);
    }

    @Override
    public void setScaleMode(ScaleType scaleType) {
        // FIX stretches the frame to fill the view. CENTER keeps the aspect ratio and shows the
        // whole frame. FIX_CROP keeps the aspect ratio and fills the view, cropping the overflow.
        switch (scaleType) {
            case FIX:
                player.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
                break;
            case CENTER:
                player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                break;
            case FIX_CROP:
                player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                break;
            default:
                break;
        }
    }

    @Override
    public void setVolume(float volume) {
        if (player == null) {
            return;
        }
        player.setVolume(volume);
    }

    @Override
    public void start() {
        if (player == null) {
            return;
        }
        // After the native call, super assigns PLAYING directly; the listener hears PLAYING only
        // from the state-changed callback.
        player.start();
        super.start();
    }

    @Override
    public void stop() {
        if (player == null) {
            return;
        }
        // super assigns STOP without notifying, and none of the callbacks registered here reports
        // a stop.
        player.stop();
        super.stop();
    }

    @Override
    public void setLogEnabled(boolean enabled) {

    }

    @Override
    public long getAudioCachedDuration() {
        return 0;
    }

    @Override
    public float getNetworkSpeed() {
        if (player == null) {
            return 0;
        }
        return player.getSpeed();
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public float getDropFrameRate() {
        return 0;
    }

    @Override
    public long getDuration() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    @Override
    public float getSpeedAt(float rawSpeed) {
        if (player == null) {
            return -1;
        }
        return player.getSpeed();
    }

    @Override
    public long getVideoCachedDuration() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (player == null) {
            return 0;
        }
        return player.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        if (player == null) {
            return 0;
        }
        return player.getVideoWidth();
    }

    @Override
    public void setListeners() {
        // Each callback below with a body maps a player event to a PlayerState through setState;
        // empty bodies ignore their events.
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                setState(PlayerState.COMPLETED);
            }
        });
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo error) {
                // The listener first gets onStateChanged(ERROR), then onError with the player's
                // message, tagged as a PLAY error.
                setState(PlayerState.ERROR);
                if (listener != null) {
                    listener.onError(ErrorSource.PLAY, error.getMsg());
                }
            }
        });
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                setState(PlayerState.PREPARED);
            }
        });

        player.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });

        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // isPlaying counts RenderingStart as playing only while aliPlayerState is 3.
                setState(PlayerState.RenderingStart);
            }
        });

        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                switch (infoBean.getCode()) {
                    case SwitchToSoftwareVideoDecoder:
                        break;

                }
            }
        });

        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                // Loading begin sets BUFFERRING and loading end sets BUFFERRED; progress updates
                // in between are ignored.
                setState(PlayerState.BUFFERRING);
            }

            @Override
            public void onLoadingProgress(int i, float v) {
            }

            @Override
            public void onLoadingEnd() {
                setState(PlayerState.BUFFERRED);
            }
        });
        player.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                setState(PlayerState.SEEKED);
            }
        });
        player.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
            @Override
            public void onSubtitleExtAdded(int i, String s) {
            }

            @Override
            public void onSubtitleShow(int i, long l, String s) {

            }

            @Override
            public void onSubtitleHide(int i, long l) {

            }
        });
        player.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {

            }
        });
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // Every raw state is cached before the check, even states with no matching
                // PlayerState; only 3 leads to a setState call.
                aliPlayerState = state;
                if (state == 3) { // 播放器处于开始播放状态
                    setState(PlayerState.PLAYING);
                }
            }
        });

        player.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int i, int i1) {

            }
        });
    }

    /**
     * Example: after a seek completes, state is SEEKED while aliPlayerState is still 3, so this
     * returns true. Right after pause, super.pause has assigned PAUSEED, so it returns false
     * whatever aliPlayerState holds.
     */
    @Override
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        // Answers from the cached state and the last player state. RenderingStart, BUFFERRED and
        // SEEKED count as playing while the player reports started; other states return false.
        return state == PlayerState.PLAYING || (aliPlayerState == 3
                && (state == PlayerState.RenderingStart || state == PlayerState.BUFFERRED
                || state == PlayerState.SEEKED));
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }
        // super assigns PAUSEED without notifying, and none of the callbacks registered here
        // reports a pause.
        player.pause();
        super.pause();
    }

    @Override
    public void prepare() {
        if (player == null) {
            return;
        }
        // After the player's prepare call, super sets PREPARING and re-sends any kept surface;
        // PREPARED comes later from onPrepared.
        player.prepare();
        super.prepare();
    }

    @Override
    public void release() {
        // super frees the kept surface even when the player is already null, so a second release
        // finds both null and does nothing.
        super.release();
        if (player == null) {
            return;
        }
        player.release();
        player = null;
    }

    @Override
    public void reset() {
        if (player == null) {
            return;
        }
        // Puts the same config and callbacks back after the player reset, so a reused player
        // matches a newly built one; the base state is left unchanged.
        player.reset();
        applyConfig();
        setListeners();
    }

    @Override
    public void seekTo(long time) {
        if (player == null) {
            return;
        }
        // The base state becomes SEEKING; onSeekComplete later moves it to SEEKED.
        player.seekTo(time);
        super.seekTo(time);
    }
}
