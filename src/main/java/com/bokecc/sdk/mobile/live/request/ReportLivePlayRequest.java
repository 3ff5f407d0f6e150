/*
 * Sends a live-play report through onGet from the constructor. Each of userid, roomid, liveid,
 * viewerid, upid, terminal, ua and result is added only when non-empty, so the set of keys depends
 * on what the caller supplies. onParserBody returns null and success always calls back with null,
 * while a failure forwards the code and message.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.net.http.base.ApiRequest;
import com.bokecc.sdk.mobile.live.net.http.base.ResponseCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportLivePlayRequest extends ApiRequest<Object> implements RequestListener {

    public ReportLivePlayRequest(String userId, String roomId, String liveId, String viewerId, String upId, String terminal, String result, String ua, ResponseCallback<Object> callback) {
        super(callback);

        HashMap<String, String> params = new HashMap<String, String>();
        // For example, a null userId together with roomId "r1" sends roomid=r1 and no userid key,
        // since TextUtils.isEmpty treats null and "" alike.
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
        // The play outcome is optional here; an empty result omits the key.
        if (!TextUtils.isEmpty(result)) {
            params.put("result", result);
        }
        onGet("https://stats.example/report/live/play", params ,this);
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
        // The payload is dropped, so callers learn only that the report succeeded.
        callback.onSuccess(null);
    }

    @Override
    public void onRequestCancel() {

    }

}
