/*
 * Not a library stand-in: what the player stand-ins (com.tencent.rtmp.TXVodPlayer, IjkPlayer's
 * IjkMediaPlayer) read of a track, its length as its header states it: an MP3's first frame (the frame
 * count of its Xing/Info header) or an MP4's movie header (mvhd). A track of the media host comes
 * from the backend stand-in at the same path (the host is not reachable here), as backend.MediaHost
 * sends the downloads; a path is read from the file; any other URL (a live stream) states none.
 */
package media;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class TrackLength {
    /** The host of the sections' media files (ChapterDetailsBean). */
    private static final String MEDIA_HOST = "https://media.video-cdn.example/";

    private TrackLength() {
    }

    /** Seconds; 0 where the track states none or is not there (a live stream). */
    public static int of(String path) {
        byte[] head = new byte[512];
        try (InputStream in = path.startsWith(MEDIA_HOST)
                ? new URL(System.getProperty("app.baseUrl") + path.substring(MEDIA_HOST.length())).openStream()
                : new FileInputStream(path)) {
            in.readNBytes(head, 0, head.length);
        } catch (IOException e) {
            return 0;
        }
        String text = new String(head, StandardCharsets.ISO_8859_1);
        int movie = text.indexOf("mvhd");
        if (movie >= 0 && head[movie + 4] == 0) { // version 0: 32-bit time scale and duration
            ByteBuffer header = ByteBuffer.wrap(head, movie + 16, 8);
            int timeScale = header.getInt();
            return timeScale > 0 ? (int) ((header.getInt() & 0xFFFFFFFFL) / timeScale) : 0;
        }
        // an MP3: frames times samples per frame over the sample rate of the first frame's header
        int version = (head[1] >> 3) & 3; // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
        int rate = (head[2] >> 2) & 3;
        String frame = text.substring(0, 64);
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
