/*
 * Asks the server for the play status of a live session with a single GET, and turns the JSON body
 * into a LivePlayStatusInfo for the callback. The constructor sends the request at once, and
 * results come back through the listener methods with no retry.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.core.net.base.ApiRequest;
import com.bokecc.sdk.mobile.live.core.net.base.ApiUrls;
import com.bokecc.sdk.mobile.live.core.net.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.pojo.LivePlayStatusInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description : 直播状态
 */

public class LivePlayStatusRequest extends ApiRequest<LivePlayStatusInfo> implements RequestListener {
    public LivePlayStatusRequest(String account, String roomId, String liveId, ResponseCallback<LivePlayStatusInfo> callback) {
        super(callback);

        Map<String, String> param = new HashMap<>();
        param.put("accountId", account);
        param.put("roomId", roomId);
        // The liveId argument is sent under the sessionId key.
        param.put("sessionId", liveId);

        String mRequestUrl = "https://api.streaming.example" + ApiUrls.LIVE_PLAY_STATUS;
        onGet(mRequestUrl, param, this);
    }


    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return LivePlayStatusInfo.toLivePlayStatusInfo(body);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        // Calls callback without a null check, so a non-null callback is required.
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public void onRequestSuccess(Object body) {
        // The cast relies on the body being what onParserBody returned.
        callback.onSuccess((LivePlayStatusInfo) body);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

}
