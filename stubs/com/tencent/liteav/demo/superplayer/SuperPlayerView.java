// Stand-in for the Tencent SuperPlayer demo module's SuperPlayerView (not served): it plays nothing; it
// takes the URL, reports the first frame to the app's observer on the main looper and keeps mode and state.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;

public class SuperPlayerView extends FrameLayout {
    private MyTxPlayerEventObserver observer;
    private SuperPlayerDef.PlayerMode mode = SuperPlayerDef.PlayerMode.WINDOW;
    private SuperPlayerDef.PlayerState state = SuperPlayerDef.PlayerState.END;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSuperPlayerViewCallback {
        void onClickSmallReturnBtn();

        void onClickFloatCloseBtn();

        void onStartFloatWindowPlay();

        void onStartFullScreenPlay();

        void onStopFullScreenPlay();
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
    }

    public void setMyPlayerEventObserver(MyTxPlayerEventObserver observer) {
        this.observer = observer;
    }

    public void play(String url) {
        state = SuperPlayerDef.PlayerState.PLAYING;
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
    }

    public void onResume() {
        state = SuperPlayerDef.PlayerState.PLAYING;
    }

    public void release() {
    }

    public void resetPlayer() {
        state = SuperPlayerDef.PlayerState.END;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return mode;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return state;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        this.mode = mode;
    }
}
