/*
 * Wraps one TXVodPlayer for the whole app and turns its play events into calls on an observer set
 * by the current page. Controls pass straight to the player. onPlayEvent forwards begin, loading
 * and progress events, and drops them while no observer is set. release stops playback and
 * detaches the observer, but the singleton and its player remain for the next play.
 */
package app.common.core.base.audio;

import android.content.Context;
import android.os.Bundle;

import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

/**
 * 全局音频播放器：腾讯点播播放器的单例，播放事件交给当前页面设置的观察者，进度以秒计
 */
public class AudioPlayer implements ITXVodPlayListener {
    private static AudioPlayer instance;
    private final TXVodPlayer player;
    private MyTxPlayerEventObserver observer;
    /**
     * The last path given to play, passed back in onPlayBegin so the observer knows which item
     * started.
     */
    private String path;

    private AudioPlayer(Context context) {
        player = new TXVodPlayer(context);
        player.setVodListener(this);
    }

    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) {
            // The application context is used because the instance outlives any page.
            instance = new AudioPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public void setPlayerEventObserver(MyTxPlayerEventObserver observer) {
        this.observer = observer;
    }

    public void play(String path) {
        this.path = path;
        player.startPlay(path);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void seekTo(int position) {
        player.seek(position);
    }

    public void release() {
        player.stopPlay(true);
        // Clearing the observer stops events reaching the page that released the player; a page
        // must set an observer again to hear the next play.
        observer = null;
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (observer == null) {
            return;
        }
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            observer.onPlayBegin(path);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            observer.onPlayLoading();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Both values are read as ints from the event bundle and passed on unchanged. All
            // other event codes are ignored.
            observer.onPlayProgress(param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS),
                    param.getInt(TXLiveConstants.EVT_PLAY_DURATION));
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }
}
