/*
 * Sends a replay heartbeat report with onGet when constructed. userid, roomid, recordid, terminal,
 * ua, vdrop, avgbytes and block are added only when non-empty, while viewerid and upid are always
 * added with fixed values. The response body is not used: onParserBody returns null, success calls
 * back with null, and a failure forwards the code and message.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.net.http.base.ApiRequest;
import com.bokecc.sdk.mobile.live.net.http.base.ResponseCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportReplayHeartbeatRequest extends ApiRequest<Object> implements RequestListener {

    public ReportReplayHeartbeatRequest(String userId, String roomId, String recordId, String terminal, String ua, String vdrop, String avgbytes, String block, ResponseCallback<Object> callback) {
        super(callback);

        HashMap<String, String> params = new HashMap<String, String>();
        // TextUtils.isEmpty is true for null or "", so for example a null vdrop sends no vdrop
        // key.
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
        // vdrop, avgbytes and block arrive already as strings, so the caller formats the playback
        // numbers before building the request.
        if (!TextUtils.isEmpty(vdrop)) {
            params.put("vdrop", vdrop);
        }
        if (!TextUtils.isEmpty(avgbytes)) {
            params.put("avgbytes", avgbytes);
        }
        if (!TextUtils.isEmpty(block)) {
            params.put("block", block);
        }
        // Unlike the optional keys above, these two are sent on every heartbeat.
        params.put("viewerid", "viewerid");
        params.put("upid", "upid");
        onGet("https://stats.example/report/replay/heartbeat", params ,this);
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
        // Always reports null, whatever the server returned.
        callback.onSuccess(null);
    }

    @Override
    public void onRequestCancel() {

    }


}
