/*
 * Logs a viewer into a room with a GET whose query holds the account and room ids, each optional
 * viewer field that is non-empty, and fixed service, client and version values. The response body
 * becomes a LoginResponse for the callback. The headers are built from scratch rather than taken
 * from the parent. They carry the app and SDK versions, URL-encoded device details from the
 * engine's shared DeviceInfo, and the shared ApiRequest token under two names.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.net.http.base.ApiRequest;
import com.bokecc.sdk.mobile.live.net.http.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.message.LoginResponse;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest extends ApiRequest<LoginResponse> implements RequestListener {
    public LoginRequest(LoginInfo loginInfo, ResponseCallback<LoginResponse> callback) {
        super(callback);
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", loginInfo.getUserId());
        params.put("roomid", loginInfo.getRoomId());
        // Each optional field is sent only when it is neither null nor empty, so a blank name or
        // token is left out instead of sent empty.
        if (loginInfo.getViewerName() != null && !loginInfo.getViewerName().isEmpty()) {
            params.put("viewername", loginInfo.getViewerName());
        }
        if (loginInfo.getViewerToken() != null && !loginInfo.getViewerToken().isEmpty()) {
            params.put("viewertoken", loginInfo.getViewerToken());
        }
        if (loginInfo.getViewerCustomUa() != null && !loginInfo.getViewerCustomUa().isEmpty()) {
            params.put("viewercustomua", loginInfo.getViewerCustomUa());
        }
        if (loginInfo.getViewerCustomInfo() != null && !loginInfo.getViewerCustomInfo().isEmpty()) {
            params.put("viewercustominfo", loginInfo.getViewerCustomInfo());
        }
        if (loginInfo.getGroupId() != null && !loginInfo.getGroupId().isEmpty()) {
            params.put("groupid", loginInfo.getGroupId());
        }
        // service, client and version go out on every login whatever the LoginInfo holds.
        params.put("service", "2");
        params.put("client", "2");
        params.put("version", "4.0.0");         //  版本号
        onGet("https://view.stream-host.example/api/room/login", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // A new map rather than super.getRequestHeaders(), so the parent contributes no headers
        // unless they are repeated here.
        Map<String, String> headers = new HashMap<>();
        headers.put("version", Tools.getVersionName());
        headers.put("SDKVersion", "4.0.0");
        // Creates the shared DeviceInfo on first use; it stays on DWLiveEngine and later calls
        // reuse it.
        if (DWLiveEngine.deviceInfo == null) {
            DWLiveEngine.deviceInfo = new DeviceInfo();
        }
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into +, so device strings carry no raw spaces or non-ASCII characters in header values.
        headers.put("ClientID", URLEncoder.encode(DWLiveEngine.deviceInfo.getAndroidId()));
        headers.put("phoneInfo", URLEncoder.encode(DWLiveEngine.deviceInfo.getPhoneInfo()));
        // The same shared token is sent under both the token and X-HD-Token header names.
        headers.put("token", ApiRequest.token);
        headers.put("user-agent", URLEncoder.encode(DWLiveEngine.deviceInfo.getUserAgent()));
        headers.put("X-HD-Token", ApiRequest.token);
        return headers;
    }

    @Override
    public void onRequestSuccess(Object response) {
        callback.onSuccess((LoginResponse) response);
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
        return new LoginResponse(body);
    }
}
