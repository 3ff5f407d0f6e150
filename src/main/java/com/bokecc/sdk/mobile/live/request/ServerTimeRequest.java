/*
 * Asks the server for its time and measures how far the local clock is from it. The constructor
 * stores the token in the static BaseRequest2.token, builds the account, room and device
 * parameters and sends them through onGet; getRequestHeaders adds the token as X-HD-Token.
 * onParserBody wraps the JSON body in a ServerTimeInfo and records the offset between the response
 * Date header, read by parseHttpDate, and the local clock. onRequestSuccess then hands that object
 * to the callback.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.net.http.base.ApiUrls;
import com.bokecc.sdk.mobile.live.net.http.base.BaseRequest2;
import com.bokecc.sdk.mobile.live.net.http.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.message.ServerTimeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class ServerTimeRequest extends BaseRequest2<ServerTimeInfo> implements RequestListener {

    public ServerTimeRequest(String token, String userId, String roomId, ResponseCallback<ServerTimeInfo> callback) {
        super(callback);
        BaseRequest2.token = token;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.0.0");
        onGet("https://live-api.example" + ApiUrls.SERVER_TIME_PATH, params ,this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Stays 0 when there is no Date header or when reading it throws.
        int time_scala = 0;
        try {
            // The lookup uses the exact key "Date".
            if (responseHeaders.containsKey("Date")) {
                // Only the first Date value is used. If the server clock reads 1500 ms past the
                // local clock, time_scala becomes 1500; if the local clock is ahead, the value is
                // negative.
                String serverTimeStr = responseHeaders.get("Date").get(0);
                // 服务器返回的时间和本地时间的误差
                time_scala = (int) (parseHttpDate(serverTimeStr) - System.currentTimeMillis());
            }
        } catch (Exception e) {
            // The failure is printed and parsing continues, so the body is still returned with
            // offset 0.
            e.printStackTrace();
        }
        ServerTimeInfo info = new ServerTimeInfo(jsonObject);
        info.setTimeOffset(time_scala);
        return info;
    }

    @Override
    public void onRequestFailed(int code, String errorMsg) {
        if (callback != null) {
            callback.onFailure(code, errorMsg);
        }
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (callback != null) {
            // The cast matches the ServerTimeInfo that onParserBody builds.
            callback.onSuccess((ServerTimeInfo) o);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", BaseRequest2.token);
        return headers;
    }

    public Map<String, String> getResponseHeaderMap() {
        // Each header maps to its first value.
        if (this.responseHeaders == null) {
            // Returns null rather than an empty map when no response headers are held.
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String key : this.responseHeaders.keySet()) {
            List<String> values = this.responseHeaders.get(key);
            // A header whose value list is null or empty maps to null, so for example a list [a,
            // b] gives a and an empty list gives null.
            map.put(key, values == null || values.isEmpty() ? null : values.get(0));
        }
        return map;
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object result) {
        return false;
    }

    // 类似 Date: Tue, 15 Nov 1994 08:12:31 GMT 格式
    public static long parseHttpDate(String s)
    {
        try
        {
            // Locale.US keeps English day and month names parseable whatever the device locale.
            // Making a new formatter on every call avoids sharing SimpleDateFormat, which is not
            // thread-safe. The pattern needs the literal GMT suffix, so other zone names fail to
            // parse.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = dateFormat.parse(s);
            return date.getTime();
        }
        catch (Exception ignored)
        {
            // Any failure, including a null or malformed string, gives 0.
            return 0;
        }
    }
}
