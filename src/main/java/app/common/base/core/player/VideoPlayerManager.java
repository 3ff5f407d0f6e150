/*
 * Tracks the one SuperPlayerView that is playing. play records the view and starts it with the
 * model. release resets and frees that view, then forgets it.
 */
package app.common.base.core.player;

import android.content.Context;

import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

/**
 * 全局视频播放：同一时刻只有一个播放器，换小节前释放上一个
 */
public class VideoPlayerManager {
    private static VideoPlayerManager instance;
    private SuperPlayerView playerView;

    public static synchronized VideoPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public void play(SuperPlayerView view, SuperPlayerModel model) {
        playerView = view;
        view.playWithModel(model);
    }

    public void release() {
        // A second call, or one before any play, finds null and does nothing.
        if (playerView != null) {
            playerView.resetPlayer();
            playerView.release();
            playerView = null;
        }
    }
}
