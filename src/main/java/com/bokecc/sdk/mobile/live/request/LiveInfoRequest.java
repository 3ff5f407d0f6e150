/*
 * Fetches live information and hands the raw JSON body to the callback, with delayed retries on
 * failure. The constructor writes the token into the static BaseRequest2.token, builds the
 * account, room and device parameters and the liveId map, and sends the first request to
 * LIVE_INFO_PATH right away. Each retry sends the same maps to LIVE_INFO_RETRY_PATH instead, and
 * getRequestHeaders attaches the token as X-HD-Token.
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

public class LiveInfoRequest extends BaseRequest2<Object> implements RequestListener {

    public HashMap<String,String> requestParams;
    public HashMap<String,String> liveParams;

    /**
     * Main-looper handler used only to schedule retries; it is ready before the constructor sends.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Number of retries begun; RetryTask raises it, and it is never reset.
     */
    private int retryCount = 0;
    private RetryTask pendingRetry;
    public class RetryTask implements Runnable {
        private RetryTask() {}

        @Override
        public void run() {
            retryCount++;
            // Retries go to a different path from the first request, which used LIVE_INFO_PATH.
            LiveInfoRequest.this.sendRequest("https://live-api.example" + ApiUrls.LIVE_INFO_RETRY_PATH, null,
                    requestParams, liveParams, LiveInfoRequest.this);
        }
    }
    public LiveInfoRequest(String token, String userId, String roomId, String liveId, ResponseCallback<Object> callback) {
        super(callback);
        // Static, so the token from the most recently constructed request is the one every header
        // lookup uses.
        BaseRequest2.token = token;
        requestParams = new HashMap<String, String>();
        requestParams.put("accountId", userId);
        requestParams.put("roomId", roomId);
        requestParams.put("deviceType", "android-sdk");
        requestParams.put("deviceVersion", "4.0.0");
        liveParams = new HashMap<String, String>();
        liveParams.put("liveId", liveId);
        sendRequest("https://live-api.example" + ApiUrls.LIVE_INFO_PATH, null, requestParams, liveParams, this);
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
        // The first attempt plus up to three retries: failures with retryCount 0, 1 or 2 schedule
        // another try, and a failure at 3 is reported through callback.onFailure. A queued retry
        // is removed before a new one is posted, so only one can wait.
        if(retryCount < 3) {
            if(pendingRetry != null) {
                handler.removeCallbacks(pendingRetry);
                pendingRetry = null;
            }
            pendingRetry = new RetryTask();
            // Retries run 500 ms later on the main thread.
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
        // Stops a waiting retry so a cancelled request sends nothing more.
        if(pendingRetry != null) {
            handler.removeCallbacks(pendingRetry);
            pendingRetry = null;
        }
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        // Takes the base headers and adds the static token under X-HD-Token.
        headers.put("X-HD-Token", BaseRequest2.token);
        return headers;
    }
}
