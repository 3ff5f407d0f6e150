/*
 * Fetches the live configuration for a room and session and hands the raw JSON body to the
 * callback unchanged. The constructor sets the token, builds two parameter maps and sends the
 * first request, and the base class then reports back through the listener methods. Each failure
 * posts a RetryTask on a main-thread Handler, which resends with the same maps until the retries
 * run out and the failure is finally reported.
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

public class LiveConfigRequest2 extends BaseRequest2<Object> implements RequestListener {

    private Handler handler = new Handler(Looper.getMainLooper()); //回到主线程
    private RetryTask retryTask;
    /**
     * Counts resends only and is never reset. Failures at counts 0, 1 and 2 each post a retry, and
     * the fourth failed attempt, at count 3, goes to callback.onFailure.
     */
    private int retryCount = 0;

    public LiveConfigRequest2(String hdToken, String account, String roomId, String liveId, ResponseCallback<Object> callback) {
        super(callback);
        // Assigned through the class name, so token is static in the base class and shared by
        // every request that reads it.
        LiveConfigRequest2.token = hdToken;

        deviceParams = new HashMap<>();
        deviceParams.put("accountId", account);
        deviceParams.put("roomId", roomId);
        deviceParams.put("deviceType", "android-sdk");
        deviceParams.put("deviceVersion", "4.0.0");

        liveParams = new HashMap<>();
        liveParams.put("liveId", liveId);


        String url = "https://api.streaming.example" + ApiUrls.LIVE_CONFIG;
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
     * Kept as fields so RetryTask can resend the identical parameters.
     */
    public HashMap<String, String> deviceParams;
    public HashMap<String, String> liveParams;

    @Override
    public void onRequestCancel() {
        // Stops a retry still waiting in the Handler from resending after cancel.
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        // retry up to 3 times, 500 ms apart, before reporting the failure
        if (retryCount < 3) {
            // Cancelling a task that is still waiting keeps at most one retry queued.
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
            String url = "https://api.streaming.example" + ApiUrls.LIVE_CONFIG;
            sendRequest(url, null, deviceParams, liveParams, LiveConfigRequest2.this);
        }
    }
}
