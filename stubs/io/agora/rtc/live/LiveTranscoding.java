// Stand-in for Agora RTC 3.x LiveTranscoding (not served): the CDN mix settings the app fills.
package io.agora.rtc.live;

import java.util.ArrayList;

public class LiveTranscoding {
    /**
     * Fields default to zero or null here; Agora's defaults are 360x640, 15 fps, 44.1 kHz.
     */
    public AudioSampleRateType audioSampleRate;
    public int audioChannels;
    public int audioBitrate;
    public int width;
    public int height;
    public int videoFramerate;
    public VideoCodecProfileType videoCodecProfile;
    private ArrayList<TranscodingUser> users = new ArrayList<>();

    public enum AudioSampleRateType {
        TYPE_32000, TYPE_44100, TYPE_48000
    }

    public enum VideoCodecProfileType {
        BASELINE, MAIN, HIGH
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public int audioChannel;
    }

    public void setUsers(ArrayList<TranscodingUser> users) {
        this.users = users;
    }
}
