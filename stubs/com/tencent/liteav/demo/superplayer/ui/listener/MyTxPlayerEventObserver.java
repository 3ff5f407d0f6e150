// Stand-in for the Tencent SuperPlayer demo module's player event observer (not served): the events the app overrides.
package com.tencent.liteav.demo.superplayer.ui.listener;

public class MyTxPlayerEventObserver {
    public void onShowFirstFrame() {
    }

    public void onPlayStop() {
    }

    public void onPlayBegin(String path) {
    }

    public void onPlayLoading() {
    }

    public void onPlayProgress(long current, long total) {
    }
}
