/*
 * Fetches a room's documents with a GET carrying the account and room ids, and turns the body's
 * docs array into a HashMap keyed by each document's id. The class extends the raw ApiRequest
 * type, so the callback receives the map as a plain Object with no generic type check.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.net.http.base.ApiRequest;
import com.bokecc.sdk.mobile.live.net.http.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomDocsRequest extends ApiRequest implements RequestListener {

    private final String tag = RoomDocsRequest.class.getSimpleName();

    public RoomDocsRequest(String accountId, String roomId,
                           ResponseCallback<HashMap<String, RoomDocInfo>> callback) {
        super(callback);
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", accountId);
        params.put("roomid", roomId);
        onGet("https://view.stream-host.example/api/room/docs", params, this);
    }

    @Override
    public void onRequestSuccess(Object response) {
        callback.onSuccess(response);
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
        HashMap<String, RoomDocInfo> roomDocs = new HashMap<>();
        // getJSONArray throws when docs is absent, which fails the parse; an empty array yields an
        // empty map.
        JSONArray jsonArray = body.getJSONArray("docs");
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is parsed twice, once to read its id and once for the stored value.
            // When two documents share an id, the later one replaces the earlier in the map.
            roomDocs.put(new RoomDocInfo(jsonArray.getJSONObject(i)).getDocId(),
                    new RoomDocInfo(jsonArray.getJSONObject(i)));
        }
        return roomDocs;
    }

}
