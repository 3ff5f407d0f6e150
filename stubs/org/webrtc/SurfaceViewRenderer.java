// Stand-in for the WebRTC Android library's SurfaceViewRenderer (libjingle peerconnection API, not served): a plain SurfaceView.
package org.webrtc;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
    }

    public void setMirror(boolean mirror) {
        // Flips the view, where the library mirrors the drawn frames.
        setScaleX(mirror ? -1f : 1f);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public void release() {
    }
}
