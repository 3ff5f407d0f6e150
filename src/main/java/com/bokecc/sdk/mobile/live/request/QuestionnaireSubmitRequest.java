/*
 * Submits a viewer's questionnaire answers with a GET whose query holds only the non-empty
 * arguments, and reports the server's msg text back. It authenticates with a session cookie built
 * from sessionId, not with the token header the other requests here use. getRequestHeaders builds
 * its own map instead of extending the base headers.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.core.net.base.ApiRequest;
import com.bokecc.sdk.mobile.live.core.net.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 问卷回答结果提交
 */

public class QuestionnaireSubmitRequest extends ApiRequest<String> implements RequestListener {
    /**
     * Set before onGet so that getRequestHeaders can read it even if the base class asks for
     * headers while sending.
     */
    private final String sessionId;

    public QuestionnaireSubmitRequest(String userId, String roomId, String qid, String viewerId, String viewerName, String answers, String sessionId, ResponseCallback<String> callback) {
        super(callback);
        this.sessionId = sessionId;
        Map<String, String> params = new HashMap<>();
        // Each field is added only when TextUtils.isEmpty is false, so a null or empty argument
        // leaves its key out of the query rather than sending it blank.
        if(!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        if(!TextUtils.isEmpty(roomId)) {
            params.put("roomid", roomId);
        }
        if(!TextUtils.isEmpty(qid)) {
            params.put("questionnaireid", qid);
        }
        if(!TextUtils.isEmpty(viewerId)) {
            params.put("viewerid", viewerId);
        }
        if(!TextUtils.isEmpty(viewerName)) {
            params.put("viewername", viewerName);
        }
        if(!TextUtils.isEmpty(answers)) {
            params.put("answers", answers);
        }
        String postUrl = "https://survey.streaming.example/api/questionnaire/submit";
        onGet(postUrl, params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // A new map, not super.getRequestHeaders(), so no base header is sent. A null sessionId
        // gives the cookie text sessionid=null.
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie","sessionid="+sessionId);
        headers.put("user-agent", HttpUtil.getUserAgent());
        headers.put("accept","*/*");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }


    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Returns the msg string when the key is present and null otherwise, and onRequestSuccess
        // passes either on as is.
        String msg = null;
        if(body.has("msg")) {
            msg = body.getString("msg");
        }
        return msg;
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public void onRequestSuccess(Object body) {
        callback.onSuccess((String) body);
    }

    @Override
    public void onRequestCancel() {

    }
}
