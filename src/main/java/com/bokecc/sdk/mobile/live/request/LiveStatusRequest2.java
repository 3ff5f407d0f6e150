/*
 * Fetches the live status for a room and session and hands the raw JSON body to the callback as
 * is. The constructor sets the token, builds two parameter maps and sends the first request, and
 * the base class then calls the listener methods here. Each failure posts a RetryTask on a
 * main-thread Handler, which resends with the same maps until the retry limit is reached and the
 * failure is reported.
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

public class LiveStatusRequest2 extends BaseRequest2<Object> implements RequestListener {

    private Handler handler = new Handler(Looper.getMainLooper()); //回到主线程
    private RetryTask retryTask;
    /**
     * Counts resends only and is never reset. Failures at counts 0, 1 and 2 each post a retry, and
     * the fourth failed attempt, at count 3, is passed to callback.onFailure.
     */
    private int retryCount = 0;

    public LiveStatusRequest2(String hdToken, String account, String roomid, String liveId, ResponseCallback<Object> callback) {
        super(callback);
        // Set through the class name, so token is static in the base class and every request
        // reading it sees this value.
        LiveStatusRequest2.token = hdToken;

        deviceParams = new HashMap<>();
        deviceParams.put("accountId", account);
        deviceParams.put("roomId", roomid);
        deviceParams.put("deviceType", "android-sdk");
        deviceParams.put("deviceVersion", "4.0.0");

        liveParams = new HashMap<>();
        liveParams.put("liveId", liveId);


        String url = "https://api.streaming.example" + ApiUrls.LIVE_STATUS;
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
     * Held as fields so RetryTask can resend exactly the same parameters.
     */
    public HashMap<String, String> deviceParams;
    public HashMap<String, String> liveParams;

    @Override
    public void onRequestCancel() {
        // Cancels a retry still waiting in the Handler so no resend follows a cancel.
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        // retry up to 3 times, 500 ms apart, before reporting the failure
        if (retryCount < 3) {
            // Removing a task that is still pending keeps at most one retry queued.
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
            callback.onSuccess(body);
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
            String url = "https://api.streaming.example" + ApiUrls.LIVE_STATUS;
            sendRequest(url, null, deviceParams, liveParams, LiveStatusRequest2.this);
        }
    }
}
