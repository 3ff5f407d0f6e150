/*
 * Looks up the viewer's room data with a GET and parses the body into a ViewerInfo. The first
 * constructor argument becomes the X-HD-Token header value. The room, account and view mode travel
 * as query fields alongside fixed device fields, and results reach the callback only when it is
 * non-null.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.core.net.base.ApiUrls;
import com.bokecc.sdk.mobile.live.core.net.base.BaseRequest2;
import com.bokecc.sdk.mobile.live.core.net.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.core.net.model.LiveRoomData.ViewerInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ViewerInfoRequest extends BaseRequest2<ViewerInfo> implements RequestListener {

    public ViewerInfoRequest(String time, String account, String roomId, String viewMode, ResponseCallback<ViewerInfo> callback) {
        super(callback);
        // The time argument is stored as the static token, which getRequestHeaders reads and which
        // other requests of the base class share.
        ViewerInfoRequest.token = time;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountId", account);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("viewMode", viewMode);
        params.put("deviceVersion", "4.0.0");
        String postUrl = "https://api.streaming.example" + ApiUrls.VIEWER_INFO;
        onGet(postUrl, params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        ViewerInfo viewerInfo = new ViewerInfo(body);
        return viewerInfo;
    }

    @Override
    public Map<String, String>  getRequestHeaders() {
        // Adds the token on top of the base headers rather than replacing them.
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", token);
        return headers;
    }


    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        // A null callback is allowed here, and results are then dropped.
        if (callback != null) {
            callback.onFailure(errorCode, errorMessage);
        }
    }

    @Override
    public void onRequestSuccess(Object body) {
        if (callback != null) {
            callback.onSuccess((ViewerInfo) body);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

}
