/*
 * Sends one GET to grab a red packet for a viewer, with the session id sent as liveId. Results
 * come back through the listener methods, and failures go straight to the callback with no retry.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.core.net.base.ApiRequest;
import com.bokecc.sdk.mobile.live.core.net.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description : 红包抽取
 */

public class RedPacketGrabRequest extends ApiRequest<Object> implements RequestListener {

    public RedPacketGrabRequest(String sessionId, String userId, String roomId, String token, String redPackId, ResponseCallback<Object> callback) {
        super(callback);
        // Stored in the static token of the base class, where other requests of the same base read
        // it.
        RedPacketGrabRequest.token = token;
        Map<String, String> param = new HashMap<>();
        param.put("accountId", userId);
        param.put("roomId", roomId);
        // deviceType and deviceVersion are fixed values, the same ones the other requests in this
        // package send.
        param.put("deviceType", "android-sdk");
        param.put("deviceVersion", "4.0.0");
        param.put("redPacketId", redPackId);
        param.put("liveId", sessionId);
        RedPacketGrabRequest.token = token;

        String requestUrl = "https://api.streaming.example/live/interaction/red/packet/grab";
        onGet(requestUrl, param, this);
    }


    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return null;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        // There is no null check on callback, so a caller must always supply one.
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public void onRequestSuccess(Object body) {
        if (body != null) {
            callback.onSuccess((RedPacketInfo) body);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

}
