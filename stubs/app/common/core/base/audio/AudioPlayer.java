// Stand-in for the app's audio player singleton, which wraps the Tencent player (not served): it
// plays nothing; it takes the path, keeps the playing state and position, and reports the start to
// the observer on the main looper.
package app.common.core.base.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;

public class AudioPlayer {
    private static AudioPlayer instance;
    private MyTxPlayerEventObserver observer;
    private boolean playing;

    public static AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setPlayerEventObserver(MyTxPlayerEventObserver observer) {
        this.observer = observer;
    }

    public void play(String path) {
        playing = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (observer != null) {
                observer.onPlayBegin(path);
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void seekTo(int position) {
    }

    public void release() {
        playing = false;
        observer = null;
    }
}
