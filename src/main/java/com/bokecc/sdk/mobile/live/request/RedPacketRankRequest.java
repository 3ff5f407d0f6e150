/*
 * Fetches the ranking for one red packet with a single GET and wraps the JSON body in a
 * RedPacketRankInfo. The constructor sets the shared token and sends at once, and results arrive
 * through the listener methods with no retry.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.core.net.base.ApiRequest;
import com.bokecc.sdk.mobile.live.core.net.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.pojo.RedPacketRankInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description : 红包列表
 */

public class RedPacketRankRequest extends ApiRequest<RedPacketRankInfo> implements RequestListener {
    public RedPacketRankRequest(String userId, String roomId, String token, String redPacketId, ResponseCallback<RedPacketRankInfo> callback) {
        super(callback);
        // token is static in the base class, so this value also applies to any other request that
        // reads it.
        RedPacketRankRequest.token = token;
        Map<String, String> param = new HashMap<>();
        param.put("accountId", userId);
        param.put("roomId", roomId);
        param.put("deviceType", "android-sdk");
        param.put("deviceVersion", "4.0.0");
        param.put("redPacketId", redPacketId);
        RedPacketRankRequest.token = token;

        String requestUrl = "https://api.streaming.example/live/interaction/red/packet/rank";
        onGet(requestUrl, param, this);
    }


    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return new RedPacketRankInfo(body);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        // callback must be non-null, since it is used unchecked.
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public void onRequestSuccess(Object body) {
        // A null body is dropped silently, so the caller gets neither success nor failure for it.
        if (body != null) {
            callback.onSuccess((RedPacketRankInfo) body);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

}
