/*
 * Sends a replay-login report with onGet from the constructor. userid, roomid, recordid, terminal
 * and ua are added only when non-empty, and viewerid and upid are always added with fixed values.
 * Success calls back with null because onParserBody discards the body, and a failure forwards the
 * code and message.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.net.http.base.ApiRequest;
import com.bokecc.sdk.mobile.live.net.http.base.ResponseCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportReplayLoginRequest extends ApiRequest<Object> implements RequestListener {

    public ReportReplayLoginRequest(String userId, String roomId, String recordId, String terminal, String ua, ResponseCallback<Object> callback) {
        super(callback);

        HashMap<String, String> params = new HashMap<String, String>();
        // A null or "" argument makes TextUtils.isEmpty true, so that key is omitted.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        if (!TextUtils.isEmpty(roomId)) {
            params.put("roomid", roomId);
        }
        if (!TextUtils.isEmpty(recordId)) {
            params.put("recordid", recordId);
        }
        if (!TextUtils.isEmpty(terminal)) {
            params.put("terminal", terminal);
        }
        if (!TextUtils.isEmpty(ua)) {
            params.put("ua", ua);
        }
        // These two keys are present on every replay login report regardless of the arguments.
        params.put("viewerid", "viewerid");
        params.put("upid", "upid");
        onGet("https://stats.example/report/replay/login", params ,this);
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
        // Reports null regardless of the server response.
        callback.onSuccess(null);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void finishTask(Object result) {
        // Delegates unchanged to the base implementation.
        super.finishTask(result);
    }
}
