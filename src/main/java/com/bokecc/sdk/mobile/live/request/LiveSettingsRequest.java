/*
 * Fetches the live settings for a room and session and passes the raw JSON body to the callback
 * unchanged. The constructor sets the token, fills two parameter maps and sends at once, and the
 * base class answers through the listener methods. Each failure posts a RetryTask on a main-thread
 * Handler, which resends the same maps until the retries are used up and the failure is reported.
 */
package com.bokecc.sdk.mobile.live.request;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.core.net.base.ApiUrls;
import com.bokecc.sdk.mobile.live.core.net.base.BaseRequest2;
import com.bokecc.sdk.mobile.live.core.net.base.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveSettingsRequest extends BaseRequest2<Object> implements RequestListener {

    private Handler handler = new Handler(Looper.getMainLooper()); //回到主线程
    private RetryTask retryTask;
    /**
     * Counts resends only and is never reset. Failures seen at counts 0, 1 and 2 each queue a
     * retry, and the fourth failed attempt, at count 3, reaches callback.onFailure.
     */
    private int retryCount = 0;

    public LiveSettingsRequest(String hdToken, String account, String roomid, String liveId, ResponseCallback<Object> callback) {
        super(callback);
        // Written through the class name, so token is a static field of the base class, shared by
        // every request that reads it.
        LiveSettingsRequest.token = hdToken;

        deviceParams = new HashMap<>();
        deviceParams.put("accountId", account);
        deviceParams.put("roomId", roomid);
        deviceParams.put("deviceType", "android-sdk");
        deviceParams.put("deviceVersion", "4.0.0");

        liveParams = new HashMap<>();
        liveParams.put("liveId", liveId);


        String url = "https://api.streaming.example" + ApiUrls.LIVE_SETTINGS;
        sendRequest(url, null, deviceParams, liveParams, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return body;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", token);
        return headers;
    }
    /**
     * Fields rather than locals, because RetryTask reuses them to send the identical request
     * again.
     */
    public HashMap<String, String> deviceParams;
    public HashMap<String, String> liveParams;

    @Override
    public void onRequestCancel() {
        // Removes a retry still pending in the Handler so nothing is resent after cancel.
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        // retry up to 3 times, 500 ms apart, before reporting the failure
        if (retryCount < 3) {
            // Dropping any earlier pending task keeps only one retry queued at a time.
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }

            retryTask = new RetryTask();
            handler.postDelayed(retryTask, 500);
        } else {
            if (callback != null) {
                callback.onFailure(errorCode, errorMessage);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object body) {
        if (callback != null) {
            callback.onSuccess((Object) body);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    public class RetryTask implements Runnable {
        @Override
        public void run() {
            retryCount++;
            String url = "https://api.streaming.example" + ApiUrls.LIVE_SETTINGS;
            sendRequest(url, null, deviceParams, liveParams, LiveSettingsRequest.this);
        }
    }
}
