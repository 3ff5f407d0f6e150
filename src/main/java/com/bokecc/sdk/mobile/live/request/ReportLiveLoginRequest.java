/*
 * Sends a live-login report with onGet as soon as the object is constructed. Each of userid,
 * roomid, liveid, viewerid, upid, terminal and ua goes into the parameters only when its argument
 * is non-empty. The response body is ignored: onParserBody yields null and a success reports null
 * to the callback, while a failure passes the code and message through.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.net.http.base.ApiRequest;
import com.bokecc.sdk.mobile.live.net.http.base.ResponseCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportLiveLoginRequest extends ApiRequest<Object> implements RequestListener {

    public ReportLiveLoginRequest(String userId, String roomId, String liveId, String viewerId, String upId, String terminal, String ua, ResponseCallback<Object> callback) {
        super(callback);
        HashMap<String, String> params = new HashMap<String, String>();
        // TextUtils.isEmpty is true for both null and "", so a null or empty argument leaves its
        // key out entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        if (!TextUtils.isEmpty(roomId)) {
            params.put("roomid", roomId);
        }
        if (!TextUtils.isEmpty(liveId)) {
            params.put("liveid", liveId);
        }
        if (!TextUtils.isEmpty(viewerId)) {
            params.put("viewerid", viewerId);
        }
        if (!TextUtils.isEmpty(upId)) {
            params.put("upid", upId);
        }
        if (!TextUtils.isEmpty(terminal)) {
            params.put("terminal", terminal);
        }
        if (!TextUtils.isEmpty(ua)) {
            params.put("ua", ua);
        }
        onGet("https://stats.example/report/live/login", params ,this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return null;
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object result) {
        return false;
    }

    @Override
    public void onRequestFailed(int code, String errorMsg) {
        callback.onFailure(code, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object data) {
        // Reports null whatever data holds, so a caller receives no content from a login report.
        callback.onSuccess(null);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void finishTask(Object result) {
        // Passes the result straight to the base implementation without changes.
        super.finishTask(result);
    }
}
