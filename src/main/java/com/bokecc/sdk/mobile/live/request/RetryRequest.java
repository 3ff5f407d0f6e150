/*
 * Posts the live id to the retry path as soon as it is built. On failure it re-sends the same POST
 * after 500 ms, up to three times, before reporting the last failure to the callback. A Handler on
 * the main looper holds at most one pending RetryTask, which raises the attempts counter before
 * each resend. Cancelling removes any pending task. The token goes into the field shared by every
 * BaseRequest2 and is sent again in X-HD-Token.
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

public class RetryRequest extends BaseRequest2<Object> implements RequestListener {

    private final HashMap<String, String> baseParams;
    private Handler handler = new Handler(Looper.getMainLooper());
    private RetryTask task;
    private final HashMap<String, String> liveParams;
    private int attempts = 0;

    public RetryRequest(String token, String accountId, String roomId, String liveId,
                        ResponseCallback<Object> callback) {
        super(callback);
        // Writes the class-wide token, replacing the value every other BaseRequest2 sends.
        BaseRequest2.token = token;

        baseParams = new HashMap<>();
        baseParams.put("accountId", accountId);
        baseParams.put("roomId", roomId);
        baseParams.put("deviceType", "android-sdk");
        baseParams.put("deviceVersion", "4.0.0");

        liveParams = new HashMap<>();
        liveParams.put("liveId", liveId);

        onPost("https://view.stream-host.example" + ApiUrls.RETRY_PATH, null, baseParams,
                liveParams, this);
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
        // Trace: the first failure sees attempts 0 and schedules a task, and each run raises
        // attempts to 1, 2, then 3. The failure after the third retry finds attempts at 3 and
        // calls onFailure, so four POSTs go out in all. attempts is never reset, so one object
        // gets only these three retries.
        if (attempts < 3) { // 500ms, 500ms, 500ms, stop
            // Removing any pending task first keeps at most one resend queued.
            if (task != null) {
                handler.removeCallbacks(task);
                task = null;
            }
            task = new RetryTask();
            handler.postDelayed(task, 500);
        } else {
            if (callback != null) {
                callback.onFailure(code, message);
            }
        }
    }

    @Override
    public void onRequestCancel() {
        // Only a task still waiting in the queue is removed; a POST already issued by run() is not
        // affected here.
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
        // The success result is the raw response JSONObject.
        return body;
    }

    public class RetryTask implements Runnable {
        private RetryTask() {
        }

        @Override
        public void run() {
            attempts++;
            onPost("https://view.stream-host.example" + ApiUrls.RETRY_PATH, null, baseParams,
                    liveParams, RetryRequest.this);
        }
    }
}
