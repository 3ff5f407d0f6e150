/*
 * Requests the live status and forwards the raw JSON body to the callback, retrying on failure.
 * The constructor saves the token into the static BaseRequest2.token, fills the account, room and
 * device parameters and the liveId map, and sends immediately. Failures post a RetryTask through a
 * main-looper handler, and each retry resends the same maps to the same status path.
 * getRequestHeaders adds the token as X-HD-Token, and a cancel removes any waiting retry.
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

public class LiveStatusRequest extends BaseRequest2<Object> implements RequestListener {


    public HashMap<String,String> requestParams;
    public HashMap<String,String> liveParams;

    /**
     * Schedules retries on the main thread; the field initializer runs before the constructor
     * body's first send.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Retries started so far, raised inside RetryTask before each resend.
     */
    private int retryCount = 0;
    private LiveStatusRequest.RetryTask pendingRetry;
    public class RetryTask implements Runnable {
        private RetryTask() {}

        @Override
        public void run() {
            // Counting before the send means the next failure is checked against the retries
            // already made.
            retryCount++;
            LiveStatusRequest.this.sendRequest("https://live-api.example" + ApiUrls.LIVE_STATUS_PATH, null,
                    requestParams, liveParams, LiveStatusRequest.this);
        }
    }
    public LiveStatusRequest(String token, String userId, String roomId, String liveId, ResponseCallback<Object> callback) {
        super(callback);
        // The token is stored in a static field, so each newer request replaces the token every
        // request sends.
        BaseRequest2.token = token;
        requestParams = new HashMap<String, String>();
        requestParams.put("accountId", userId);
        requestParams.put("roomId", roomId);
        requestParams.put("deviceType", "android-sdk");
        requestParams.put("deviceVersion", "4.0.0");
        liveParams = new HashMap<String, String>();
        liveParams.put("liveId", liveId);
        sendRequest("https://live-api.example" + ApiUrls.LIVE_STATUS_PATH, null, requestParams, liveParams, this);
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
        // The first attempt plus three retries at most: with retryCount 0, 1 and 2 another attempt
        // is posted, and when a failure arrives with retryCount 3 the callback gets onFailure.
        // Clearing the old task first means only one retry is ever queued.
        if(retryCount < 3) {
            if(pendingRetry != null) {
                handler.removeCallbacks(pendingRetry);
                pendingRetry = null;
            }
            pendingRetry = new RetryTask();
            // Resends after a 500 ms delay.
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
        // Removes a retry that has not run yet, so cancellation stops further sends.
        if(pendingRetry != null) {
            handler.removeCallbacks(pendingRetry);
            pendingRetry = null;
        }
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        // Appends the static token under X-HD-Token to the base headers.
        headers.put("X-HD-Token", BaseRequest2.token);
        return headers;
    }

}
