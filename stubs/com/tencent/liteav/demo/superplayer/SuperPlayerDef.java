// Stand-in for the Tencent SuperPlayer demo module's SuperPlayerDef (not served): the player modes and states the app reads.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {
    public enum PlayerMode {
        WINDOW, FULLSCREEN, FLOAT
    }

    public enum PlayerState {
        PLAYING, PAUSE, LOADING, END
    }
}
