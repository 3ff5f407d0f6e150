// Stand-in for the WebRTC Android library's EglBase (libjingle peerconnection API, not served): no GL here.
package org.webrtc;

public class EglBase {
    private final Context context = new Context();

    public static class Context {
    }

    public static EglBase create() {
        // Makes no EGL context, unlike the library.
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void releaseSurface() {
    }

    public void release() {
    }
}
