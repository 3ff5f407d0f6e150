/*
 * Submits a viewer's lottery collection form with a POST. The lottery id and the entries,
 * serialized as a JSON array, go in one map, and the account and room ids go in another. The user
 * token is stored in the token field shared by all ApiRequest instances and is sent again as
 * X-HD-Token on top of the parent's headers. On success, the whole response body goes to the
 * callback as a JSON string.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.net.http.base.ApiRequest;
import com.bokecc.sdk.mobile.live.net.http.base.ApiUrls;
import com.bokecc.sdk.mobile.live.net.http.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.pojo.LotteryCommitInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryCommitRequest extends ApiRequest<String> implements RequestListener {
    public LotteryCommitRequest(String accountId, String roomId, String lotteryId, String userToken,
                                List<LotteryCommitInfo> list, ResponseCallback<String> callback) {
        super(callback);
        // Although written through this, token is the class-wide field that getRequestHeaders
        // reads as ApiRequest.token, so it also replaces the token every other ApiRequest sends.
        this.token = userToken;

        HashMap<String, String> params = new HashMap<>();
        params.put("lotteryId", lotteryId);
        JSONArray jsonArray = new JSONArray();
        try {
            // Each entry becomes one object with index and value keys, in list order. A
            // JSONException leaves out collectInfos entirely rather than sending a partial array,
            // and the POST is still made.
            for (LotteryCommitInfo lotteryCommitInfo : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("index", lotteryCommitInfo.getIndex());
                jsonObject.put("value", lotteryCommitInfo.getValue());
                jsonArray.put(jsonObject);
            }
            params.put("collectInfos", jsonArray.toString());
        } catch (JSONException e) {
            ELog.e("CCLotteryCommitRequest", "CCLotteryCommitRequest:" + e.toString());
        }

        HashMap<String, String> baseParams = new HashMap<>();
        baseParams.put("accountId", accountId);
        // This map spells the room key roomid, unlike the roomId used by the heartbeat and win
        // requests.
        baseParams.put("roomid", roomId);

        onPost("https://view.stream-host.example" + ApiUrls.LOTTERY_COMMIT_PATH, null, baseParams,
                params, this);
    }

    @Override
    public void onRequestSuccess(Object response) {
        callback.onSuccess((String) response);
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
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", ApiRequest.token);
        return headers;
    }


    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Returns the body serialized again, so callers receive JSON text rather than a parsed
        // object.
        return body.toString();
    }
}
