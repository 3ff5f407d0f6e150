/*
 * Forwards red packet start and end socket events to a DWLiveListener on the main thread. Each
 * listen method registers one event on the given client. The handler parses the first argument as
 * JSON, reads redPacketId with optString, and posts the listener call through a Handler bound to
 * the main looper. A payload that fails to parse is logged and produces no callback.
 */
package com.bokecc.sdk.mobile.live.events;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.core.pusher.PlayerMetrics;
import com.bokecc.sdk.mobile.live.socket.SocketEventListener;
import com.bokecc.sdk.mobile.live.logging.ELog;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketHandler {

    /**
     * Shared by both listeners, so onRedPacketStart and onRedPacketEnd always run on the main
     * looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String TAG = "a";

    public static String getTag() {
        return TAG;
    }

    public void listenRedPacketStart(final DWLiveListener listener, PlayerMetrics playerMetrics) {
        if(listener == null || playerMetrics == null)
            return;
        playerMetrics.on("red_packet_start", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                JSONObject data;
                try {
                    // On a parse failure, data is set to null in the catch, and the null check
                    // below then skips the callback instead of throwing.
                    data = new JSONObject(args[0].toString());
                } catch (JSONException e) {
                    ELog.e(TAG, e.toString());
                    data = null;
                }
                if (data != null) {
                    // optString returns an empty string rather than throwing when redPacketId is
                    // absent, so the listener is still called, with "" as the id.
                    final String redPacketId = data.optString("redPacketId");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRedPacketStart(redPacketId);
                        }
                    });
                }
            }
        });
    }

    public void listenRedPacketEnd(final DWLiveListener listener, PlayerMetrics playerMetrics) {
        if(listener == null || playerMetrics == null)
            return;
        // Same parse-and-post flow as red_packet_start, ending in onRedPacketEnd with the packet
        // id.
        playerMetrics.on("red_packet_end", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                JSONObject data;
                try {
                    data = new JSONObject(args[0].toString());
                } catch (JSONException e) {
                    ELog.e(TAG, e.toString());
                    data = null;
                }
                if (data != null) {
                    final String redPacketId = data.optString("redPacketId");
                    if(listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRedPacketEnd(redPacketId);
                            }
                        });
                    }
                }
            }
        });
    }

}
