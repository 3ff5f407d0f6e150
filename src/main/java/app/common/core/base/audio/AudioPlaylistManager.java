/*
 * Holds an ordered list of sections and a current index. playNext and playPrevious move the index
 * by one and report the new section to the listener. When a step would leave the list, the
 * listener is told that playback is complete instead.
 */
package app.common.core.base.audio;

import com.torlavex.library.room.entity.ChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局音频播放列表：上一节、下一节，到头时通知 onComplete
 */
public class AudioPlaylistManager {
    private static final AudioPlaylistManager INSTANCE = new AudioPlaylistManager();
    private final List<ChapterBean.SectionBean> sections = new ArrayList<>();
    /**
     * The position of the current item in sections; reset returns it to 0 with an empty list.
     */
    private int index;
    private boolean active;
    private ChapterListener chapterListener;

    public static AudioPlaylistManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        sections.clear();
        index = 0;
    }

    public void playNext() {
        moveTo(index + 1);
    }

    public void playPrevious() {
        moveTo(index - 1);
    }

    private void moveTo(int position) {
        // An out-of-range step completes without moving the index. With three sections at index 2,
        // playNext calls onComplete and the index stays 2. On an empty list, both directions
        // complete.
        if (position < 0 || position >= sections.size()) {
            chapterListener.onComplete();
            return;
        }
        index = position;
        chapterListener.onSectionChanged(sections.get(position));
    }

    /**
     * Whether a section's media is being fetched; sections here are played as they are.
     */
    public boolean isLoading() {
        return false;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setChapterListener(ChapterListener chapterListener) {
        this.chapterListener = chapterListener;
    }

    public interface ChapterListener {
        void onSectionChanged(ChapterBean.SectionBean data);

        void onComplete();
    }
}
