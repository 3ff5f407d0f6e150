/*
 * Sends a POST to the heartbeat path as soon as it is constructed, with account, room and device
 * fields in one map and the live id in another. It authenticates by copying the caller's token
 * into the token field shared by every BaseRequest2 and sending it again in an X-HD-Token header.
 * The callback gets the parsed response on success and null on failure. A Handler on the main
 * looper may hold a HeartbeatTask that re-sends the same POST, and cancelling the request removes
 * that task.
 */
package com.bokecc.sdk.mobile.live.request;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.net.http.base.ApiUrls;
import com.bokecc.sdk.mobile.live.net.http.base.BaseRequest2;
import com.bokecc.sdk.mobile.live.net.http.base.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeartbeatRequest extends BaseRequest2<Object> implements RequestListener {

    private final HashMap<String, String> baseParams;
    /**
     * Runs queued tasks on the main looper, so a resend from HeartbeatTask starts on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private HeartbeatTask task;
    private final HashMap<String, String> liveParams;
    private int attempts = 0;

    public HeartbeatRequest(String token, String accountId, String roomId, String liveId,
                            ResponseCallback<Object> callback) {
        super(callback);
        // This writes the class-wide token, so it replaces the value used by every other
        // BaseRequest2; getRequestHeaders reads it back.
        BaseRequest2.token = token;

        baseParams = new HashMap<>();
        baseParams.put("accountId", accountId);
        baseParams.put("roomId", roomId);
        baseParams.put("deviceType", "android-sdk");
        baseParams.put("deviceVersion", "4.0.0");

        liveParams = new HashMap<>();
        liveParams.put("liveId", liveId);

        // The request goes out from the constructor, so both maps must be filled before this call;
        // HeartbeatTask reuses the same two maps.
        onPost("https://view.stream-host.example" + ApiUrls.HEARTBEAT_PATH, null, baseParams, liveParams,
                this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", BaseRequest2.token);
        return headers;
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        // 失败时也走成功回调，结果为null
        if (callback != null) {
            // The failure code and message are dropped, so the callback cannot tell a failure from
            // a null result.
            callback.onSuccess(null);
        }
    }

    @Override
    public void onRequestCancel() {
        // Only a task still waiting in the handler queue is removed; a POST that run() has already
        // issued is not touched here.
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }

    @Override
    public boolean onHandleCode(int code, String message, Object response) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Hands back the parsed JSON object itself, so the callback receives a JSONObject typed as
        // Object.
        return body;
    }

    public class HeartbeatTask implements Runnable {
        private HeartbeatTask() {
        }

        @Override
        public void run() {
            // Counts each resend before issuing it, to the same URL with the same maps, reporting
            // to the outer request.
            attempts++;
            onPost("https://view.stream-host.example" + ApiUrls.HEARTBEAT_PATH, null, baseParams,
                    liveParams, HeartbeatRequest.this);
        }
    }
}
