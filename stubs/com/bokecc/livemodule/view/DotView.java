// Stand-in for the live UI module's DotView (not served): a dot on a player's progress bar that
// carries a point of the video (in seconds) and its message.
package com.bokecc.livemodule.view;

import android.content.Context;
import android.view.View;

public class DotView extends View {
    private final int dotTime;
    private final String dotMsg;

    public DotView(Context context, int dotTime, String dotMsg) {
        super(context);
        this.dotTime = dotTime;
        this.dotMsg = dotMsg;
    }

    public int getDotTime() {
        return dotTime;
    }

    public String getDotMsg() {
        return dotMsg;
    }

    /** The dot's own width, by which the message bubble is moved back to the dot. */
    public int getRootWidth() {
        return getWidth();
    }
}
