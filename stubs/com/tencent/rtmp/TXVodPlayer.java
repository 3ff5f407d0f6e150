// Stand-in for the Tencent player SDK's VOD player (LiteAVSDK, a native engine, not served): it plays
// nothing. It takes the path and its length as the MP3's first frame states it (the frame count of
// its Xing/Info header; 0 where the file says none), keeps the playing state and position, and
// reports the start with the position 0 and, on a seek, the new position to its listener on the
// main looper.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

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
        duration = readDuration(path);
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
        return 0;
    }

    /** Seconds. */
    public void seek(int time) {
        position = Math.max(0, Math.min(time, duration));
        report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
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

    /** Seconds: frames times samples per frame over the sample rate of the first frame's header. */
    private static int readDuration(String path) {
        byte[] head = new byte[512];
        try (InputStream in = new FileInputStream(path)) {
            in.read(head);
        } catch (IOException e) {
            return 0;
        }
        int version = (head[1] >> 3) & 3; // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
        int rate = (head[2] >> 2) & 3;
        String frame = new String(head, 0, 64, StandardCharsets.ISO_8859_1);
        int tag = Math.max(frame.indexOf("Xing"), frame.indexOf("Info"));
        if ((head[0] & 0xFF) != 0xFF || (head[1] & 0xE0) != 0xE0 || version == 1 || rate == 3
                || tag < 0 || (head[tag + 7] & 1) == 0) {
            return 0;
        }
        int sampleRate = new int[]{44100, 48000, 32000}[rate] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        long frames = ByteBuffer.wrap(head, tag + 8, 4).getInt() & 0xFFFFFFFFL;
        return (int) (frames * (version == 3 ? 1152 : 576) / sampleRate);
    }
}
