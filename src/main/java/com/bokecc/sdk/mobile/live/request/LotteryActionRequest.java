/*
 * Sends one GET for a lottery action with the token in an X-HD-Token header, and wraps the JSON
 * reply in a LotteryAction for the callback. The constructor sets the token and fires the request,
 * and the base class then calls the parse and result methods through the RequestListener
 * interface. No retry is made.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.core.net.base.ApiRequest;
import com.bokecc.sdk.mobile.live.core.net.base.ApiUrls;
import com.bokecc.sdk.mobile.live.core.net.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description : 抽奖
 */

public class LotteryActionRequest extends ApiRequest<LotteryAction> implements RequestListener {

    public LotteryActionRequest(String userId, String lotteryId, String token, ResponseCallback<LotteryAction> callback) {
        super(callback);
        // Written to the static token that getRequestHeaders reads, so another request built later
        // replaces it.
        LotteryActionRequest.token = token;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        // lotteryId is sent under the roomId key, and userId under accountId.
        params.put("roomId", lotteryId);
        onGet("https://api.streaming.example" + ApiUrls.LOTTERY_ACTION, params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        LotteryAction action = new LotteryAction(body);
        return action;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", token);
        return headers;
    }


    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        // callback is used without a null check, so it must be non-null.
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public void onRequestSuccess(Object body) {
        LotteryAction action = (LotteryAction) body;
        callback.onSuccess(action);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }
}
