package app.common.base.core.player;

import android.content.Context;

/**
 * 全局视频播放
 */
public class VideoPlayerManager {
    private static VideoPlayerManager instance;

    public static synchronized VideoPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public void release() {
    }
}
