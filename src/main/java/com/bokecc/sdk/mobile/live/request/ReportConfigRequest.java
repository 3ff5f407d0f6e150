/*
 * Fetches the statistics report configuration with a GET that takes no parameters, and wraps the
 * JSON body in a StatisticsConfig for the callback.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.core.net.base.ApiRequest;
import com.bokecc.sdk.mobile.live.core.net.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.message.StatisticsConfig;

import org.json.JSONObject;

public class ReportConfigRequest extends ApiRequest<StatisticsConfig> implements RequestListener {

    public ReportConfigRequest(ResponseCallback<StatisticsConfig> callback) {
        super(callback);
        String postUrl = "https://api.streaming.example/api/report/config";
        // A null parameter map is passed because the endpoint takes no query fields.
        onGet(postUrl, null, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return new StatisticsConfig(body);
    }


    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        // Failures go to the callback unchecked and are not retried, so callback must be non-null.
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public void onRequestSuccess(Object body) {
        // The cast matches the type that onParserBody builds.
        StatisticsConfig statisticsConfig = (StatisticsConfig) body;
        callback.onSuccess(statisticsConfig);
    }

    @Override
    public void onRequestCancel() {

    }
}
