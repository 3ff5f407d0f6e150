/*
 * Keeps one app-wide audio player and publishes its state through LiveData. play replaces any
 * current player with a new one set up for sound, marks the state PREPARING and starts preparing.
 * The wrapper then calls onStateChanged, which starts playback once the state is PREPARED. toggle,
 * seekTo and the position queries act on the current player.
 */
package app.common.base.core.player;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.IOException;

import player.BasePlayer;
import player.IjkPlayerWrapper;
import player.PlayerListener;

/**
 * 全局音频播放：离开播放页后继续播放。准备好即开始，播放状态以 LiveData 给出
 */
public class AudioPlayerManager implements PlayerListener {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    private final MutableLiveData<BasePlayer.PlayerState> stateData = new MutableLiveData<>();
    private IjkPlayerWrapper player;

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public void play(Context context, String url) {
        if (player != null) {
            // Releasing first keeps only one player alive, since each play builds a new player
            // instead of reusing the old one.
            player.release();
        }
        // The application context is used so the player does not hold on to the page that started
        // it.
        player = new IjkPlayerWrapper(context.getApplicationContext(), this);
        player.setMediaType(BasePlayer.MediaType.SOUND);
        // setValue must be called on the main thread, so play must be as well. The callbacks below
        // use postValue, which works from any thread.
        stateData.setValue(BasePlayer.PlayerState.PREPARING);
        try {
            player.setDataSource(url);
            player.prepare();
        } catch (IOException e) {
            // A bad source goes through the same path as a player error and ends in ERROR.
            onError(BasePlayer.ErrorSource.URLINVALID, e.getMessage());
        }
    }

    /**
     * 播放中则暂停，否则继续
     */
    public void toggle() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        stateData.setValue(player.getState());
    }

    public void seekTo(long millis) {
        player.seekTo(millis);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public LiveData<BasePlayer.PlayerState> getStateData() {
        return stateData;
    }

    @Override
    public void onStateChanged(BasePlayer.PlayerState state) {
        // Playback starts as soon as preparation ends, so callers only call play.
        if (state == BasePlayer.PlayerState.PREPARED) {
            player.start();
        }
        stateData.postValue(state);
    }

    @Override
    public void onError(BasePlayer.ErrorSource source, String info) {
        stateData.postValue(BasePlayer.PlayerState.ERROR);
    }
}
