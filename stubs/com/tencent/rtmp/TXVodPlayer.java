// Stand-in for the Tencent player SDK's VOD player (LiteAVSDK, a native engine, not served): it plays
// nothing. It takes the path or URL and the track's length as its header states it (media.TrackLength;
// 0 where it says none), keeps the playing state and position, and reports the start with the
// position 0 and, on a seek, the new position to its listener on the main looper; a seek to the end
// of the track ends the playback (PLAY_EVT_PLAY_END), as the real player does when it gets there.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import media.TrackLength;

public class TXVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private boolean playing;
    private int position;
    private int duration;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String path) {
        playing = true;
        position = 0;
        duration = TrackLength.of(path);
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
        return 0;
    }

    /** Seconds. */
    public void seek(int time) {
        position = Math.max(0, Math.min(time, duration));
        report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
        if (duration > 0 && position == duration) {
            playing = false;
            report(TXLiveConstants.PLAY_EVT_PLAY_END);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Only the flag changes and the position never advances, so no progress events follow; the
     * Tencent player sends them periodically while it plays.
     */
    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    private void report(int event) {
        Bundle param = new Bundle();
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, position);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION, duration);
        handler.post(() -> {
            if (listener != null) listener.onPlayEvent(this, event, param);
        });
    }
}
