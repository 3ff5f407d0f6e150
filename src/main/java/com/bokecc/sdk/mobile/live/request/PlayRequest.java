/*
 * Requests play addresses for a room with a GET to the play host, carrying the user and room ids
 * and, when low delay is requested, lowlatency=1. The body is read into a PlayUrlInfo that holds
 * the upid and, when a live object is present, a PlayInfo built from it.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.net.http.base.ApiRequest;
import com.bokecc.sdk.mobile.live.net.http.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.message.PlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.PlayInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class PlayRequest extends ApiRequest<PlayUrlInfo> implements RequestListener {
    public PlayRequest(String userId, String roomId, boolean islow_delay,
                       ResponseCallback<PlayUrlInfo> callback) {
        super(callback);
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("roomid", roomId);
        // When islow_delay is false, the lowlatency parameter is left out altogether rather than
        // sent as 0.
        if (islow_delay) {
            params.put("lowlatency", "1");
        }
        onGet("https://play.stream-host.example/api/rtmp/play", params, this);
    }

    @Override
    public void onRequestSuccess(Object response) {
        callback.onSuccess((PlayUrlInfo) response);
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
        PlayUrlInfo playUrlInfo = new PlayUrlInfo();
        // optString yields an empty string when upid is missing, so the stored upid is not null.
        playUrlInfo.setUpid(body.optString("upid"));
        JSONObject livejson = body.optJSONObject("live");
        // Without a live object the PlayUrlInfo is still returned, just with no PlayInfo set, so
        // callers must allow for a missing play info.
        if (livejson != null) {
            PlayInfo playInfo = new PlayInfo();
            playInfo.init(livejson);
            playUrlInfo.setPlayInfo(playInfo);
        }
        return playUrlInfo;
    }
}
