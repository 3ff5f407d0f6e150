// Stand-in for the live UI module's RedPacketAnimView (not served): a full-screen overlay with the
// countdown image and the countdown number in its middle.
package com.bokecc.livemodule.view.redpacket;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class RedPacketAnimView extends FrameLayout {
    private final ImageView imageView;
    private final TextView time;

    public RedPacketAnimView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        time = new TextView(context);
        time.setTextColor(Color.WHITE);
        time.setTextSize(48);
        addView(time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getTime() {
        return time;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
