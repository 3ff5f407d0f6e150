package app.common.base.core.player;

/**
 * 全局音频播放：记住当前小节的类型（1 视频、2 音频、5 回放）
 */
public class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    private int currentType;

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public int getCurrentType() {
        return currentType;
    }
}
