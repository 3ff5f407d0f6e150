/*
 * Loads the details of a red packet for a room and returns them as a RedPacketInfo when the reply
 * carries a non-empty redPacketInfo object. The constructor sets the shared token and sends a GET
 * at once. When the id is empty, the query goes out without redPacketId.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.core.net.base.ApiRequest;
import com.bokecc.sdk.mobile.live.core.net.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketRequest extends ApiRequest<RedPacketInfo> implements RequestListener {
    public RedPacketRequest(String redPacketId, String userId, String roomId, String token, ResponseCallback<RedPacketInfo> callback) {
        super(callback);
        RedPacketRequest.token = token;
        final Map<String, String> param = new HashMap<>();
        param.put("accountId", userId);
        param.put("roomId", roomId);
        param.put("deviceType", "android-sdk");
        param.put("deviceVersion", "4.0.0");
        // An empty or null redPacketId leaves the key out of the query altogether.
        if(!TextUtils.isEmpty(redPacketId)) {
            param.put("redPacketId", redPacketId);
        }
        RedPacketRequest.token = token;

        String requestUrl = "https://api.streaming.example/live/interaction/red/packet";
        onGet(requestUrl, param, this);
    }


    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // has and optJSONObject together cover a missing key, a non-object value and an empty {}
        // object, and all three give null.
        if(body.has("redPacketInfo")) {
            JSONObject jsonObject = body.optJSONObject("redPacketInfo");
            if (jsonObject != null && jsonObject.length() > 0) {
                return new RedPacketInfo(jsonObject);
            }
        }
        return null;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public void onRequestSuccess(Object body) {
        // A null parse result, such as a reply without redPacketInfo, ends with no callback at
        // all.
        if (body != null) {
            callback.onSuccess((RedPacketInfo) body);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

}
