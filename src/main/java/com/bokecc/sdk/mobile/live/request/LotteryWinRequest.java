/*
 * Asks whether the viewer won a given lottery with a GET carrying the account, room and lottery
 * ids, and parses the response body into a LotteryWinInfo for the callback.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.net.http.base.ApiRequest;
import com.bokecc.sdk.mobile.live.net.http.base.ApiUrls;
import com.bokecc.sdk.mobile.live.net.http.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.pojo.LotteryWinInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class LotteryWinRequest extends ApiRequest<LotteryWinInfo> implements RequestListener {
    public LotteryWinRequest(String accountId, String roomId, String lotteryId, String userToken,
                             ResponseCallback<LotteryWinInfo> callback) {
        super(callback);
        // Assigning through this still writes the class-wide ApiRequest.token, replacing the token
        // that every other ApiRequest uses.
        this.token = userToken;
        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        // All three ids share one map, unlike the commit request, which splits account and room
        // from the lottery fields.
        params.put("lotteryId", lotteryId);
        onGet("https://view.stream-host.example" + ApiUrls.LOTTERY_WIN_PATH, params, this);
    }

    @Override
    public void onRequestSuccess(Object response) {
        callback.onSuccess((LotteryWinInfo) response);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String message, Object response) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Parsing is left entirely to the LotteryWinInfo constructor, which receives the whole
        // body.
        return new LotteryWinInfo(body);
    }
}
