// Stand-in for the WeChat share SDK wrapper: the share SDK is not served here, so nothing is sent;
// a share is only logged.
package com.torlavex.common.mySdk.kit.wechat;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;

public class WeChatTool implements LifecycleObserver {

    /**
     * scene 0: a chat, 1: the moments timeline.
     */
    public void shareImage(int scene, Bitmap bitmap) {
        Log.i("WeChatTool", "share image to scene " + scene + ": not sent (stand-in)");
    }

    /**
     * A link with its title, description and thumbnail; scene as above.
     */
    public void shareWebPage(int scene, String url, String title, String description, Bitmap thumb) {
        Log.i("WeChatTool", "share " + url + " to scene " + scene + ": not sent (stand-in)");
    }
}
