// Stand-in for the Tencent SuperPlayer demo module's SuperPlayerView (not served): it plays nothing; it
// takes the URL, reports the first frame to the app's observer on the main looper and keeps mode and state.
// As the real view, it plays through the VOD player (the stand-in com.tencent.rtmp.TXVodPlayer) and its
// controls have a progress bar (seconds): a seek to the end of the track ends it, the observer's onPlayStop.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

public class SuperPlayerView extends FrameLayout implements ITXVodPlayListener {
    private final TXVodPlayer vodPlayer;
    private final SeekBar progress;
    private MyTxPlayerEventObserver observer;
    private SuperPlayerDef.PlayerMode mode = SuperPlayerDef.PlayerMode.WINDOW;
    private SuperPlayerDef.PlayerState state = SuperPlayerDef.PlayerState.END;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vodPlayer = new TXVodPlayer(context);
        vodPlayer.setVodListener(this);
        progress = new SeekBar(context);
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                vodPlayer.seek(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public interface OnSuperPlayerViewCallback {
        void onClickSmallReturnBtn();

        void onClickFloatCloseBtn();

        void onStartFloatWindowPlay();

        void onStartFullScreenPlay();

        void onStopFullScreenPlay();
    }

    /**
     * The callback is dropped, so none of its methods are ever called here; the demo's
     * SuperPlayerView keeps it and calls it from its window, float and full-screen controls.
     */
    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
    }

    public void setMyPlayerEventObserver(MyTxPlayerEventObserver observer) {
        this.observer = observer;
    }

    public void play(String url) {
        state = SuperPlayerDef.PlayerState.PLAYING;
        vodPlayer.startPlay(url);
        post(() -> {
            if (observer != null) {
                observer.onShowFirstFrame();
            }
        });
    }

    /** Plays the model's first (highest) quality. */
    public void playWithModel(SuperPlayerModel model) {
        play(model.multiURLs.get(0).url);
    }

    public void onPause() {
        state = SuperPlayerDef.PlayerState.PAUSE;
        vodPlayer.pause();
    }

    public void onResume() {
        state = SuperPlayerDef.PlayerState.PLAYING;
        vodPlayer.resume();
    }

    /**
     * Does nothing here, whereas the demo's view releases its players.
     */
    public void release() {
    }

    public void resetPlayer() {
        state = SuperPlayerDef.PlayerState.END;
        vodPlayer.stopPlay(true);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            progress.setMax(param.getInt(TXLiveConstants.EVT_PLAY_DURATION));
            progress.setProgress(param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS));
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            state = SuperPlayerDef.PlayerState.END;
            if (observer != null) {
                observer.onPlayStop();
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return mode;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return state;
    }

    /**
     * Only records the mode; the demo's view also changes its layout for that mode and reports the
     * change to its callback.
     */
    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        this.mode = mode;
    }
}
