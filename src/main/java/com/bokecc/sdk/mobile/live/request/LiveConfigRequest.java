/*
 * Fetches the live configuration and passes the raw JSON body to the callback, retrying failed
 * attempts. The constructor stores the token in the static BaseRequest2.token, builds the account,
 * room and device parameters plus the liveId map, and sends at once. getRequestHeaders adds that
 * token as X-HD-Token. A failure posts a RetryTask on the main-thread handler, and each retry
 * resends the same two maps to the same path until the retry limit is reached.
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

public class LiveConfigRequest extends BaseRequest2<Object> implements RequestListener {


    public HashMap<String,String> requestParams;
    public HashMap<String,String> liveParams;

    /**
     * Runs delayed retries on the main looper. The field initializer sets it before the
     * constructor body sends the first request.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts retries already started; RetryTask raises it just before resending.
     */
    private int retryCount = 0;
    private RetryTask pendingRetry;
    public class RetryTask implements Runnable {
        private RetryTask() {}

        @Override
        public void run() {
            // Raised before sending, so when onRequestFailed checks it, it holds the number of
            // retries made so far.
            retryCount++;
            LiveConfigRequest.this.sendRequest("https://live-api.example" + ApiUrls.LIVE_CONFIG_PATH, null,
                    requestParams, liveParams, LiveConfigRequest.this);
        }
    }
    public LiveConfigRequest(String token, String userId, String roomId, String liveId, ResponseCallback<Object> callback) {
        super(callback);
        // This field is static, so every request that reads BaseRequest2.token sees the token from
        // the latest constructor call.
        BaseRequest2.token = token;
        requestParams = new HashMap<String, String>();
        requestParams.put("accountId", userId);
        requestParams.put("roomId", roomId);
        requestParams.put("deviceType", "android-sdk");
        requestParams.put("deviceVersion", "4.0.0");
        liveParams = new HashMap<String, String>();
        liveParams.put("liveId", liveId);
        sendRequest("https://live-api.example" + ApiUrls.LIVE_CONFIG_PATH, null,
                requestParams, liveParams, this);
    }


    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object result) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String errorMsg) {
        // Allows three retries after the first attempt. Failures seen with retryCount 0, 1 and 2
        // each post a retry, and the fourth failure, seen with retryCount 3, goes to
        // callback.onFailure. Removing any queued retry first keeps at most one pending.
        if(retryCount < 3) {
            if(pendingRetry != null) {
                handler.removeCallbacks(pendingRetry);
                pendingRetry = null;
            }
            pendingRetry = new RetryTask();
            // Waits 500 ms on the main looper before resending.
            handler.postDelayed(pendingRetry, 500);
        } else {
            if(callback != null) {
                callback.onFailure(code, errorMsg);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onRequestCancel() {
        // Drops a retry still waiting in the handler, so nothing is resent after cancellation.
        if(pendingRetry != null) {
            handler.removeCallbacks(pendingRetry);
            pendingRetry = null;
        }
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // Adds the shared static token to the headers the base class returns.
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", BaseRequest2.token);
        return headers;
    }
}
