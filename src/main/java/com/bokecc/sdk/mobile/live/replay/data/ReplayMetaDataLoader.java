/*
 * Loads a replay's metadata in two steps. First, a ReplayMetaDataRuleRequest fetches a rule that
 * holds candidate URLs. Then a thread-pool task fetches from those URLs and parses the first
 * response into a ReplayUrlConfig. Both results are stored on this object and also passed to the
 * caller's onSuccess2, while a failed rule request goes to onFailure2 and a missing or unparsable
 * response goes to onEmpty.
 */
package com.bokecc.sdk.mobile.live.replay.data;

import com.bokecc.sdk.mobile.live.HttpUtils;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.net.core.bean.ReplayMetaDataRule;
import com.bokecc.sdk.mobile.live.message.ReplayUrlConfig;
import com.bokecc.sdk.mobile.live.net.core.callback.ResponseCallback;
import com.bokecc.sdk.mobile.live.net.core.request.replay.ReplayMetaDataRuleRequest;
import com.bokecc.sdk.mobile.live.util.ThreadPoolManager;

import java.util.List;

import org.json.JSONException;

@Deprecated
public class ReplayMetaDataLoader {
    private static final String TAG = "j";
    private ReplayMetaDataRule metaDataRule;
    private ReplayUrlConfig metaData;

    public ReplayMetaDataLoader() {
    }

    /**
     * This is the entry point. requestMetaData runs only after the rule arrives, because it needs
     * the rule's URL list.
     */
    public void requestMetaDataRule(String groupCode, String metaId, final MetaDataCallback<ReplayUrlConfig> callback) {
        new ReplayMetaDataRuleRequest(groupCode, metaId, new ResponseCallback<ReplayMetaDataRule>() {
            @Override
            public void onSuccess(ReplayMetaDataRule data) {
                metaDataRule = data;
                requestMetaData(metaDataRule.getUrls(), callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                ELog.e(TAG, "requestMetaDataRule：" + msg + "(" + code + ")");
                callback.onFailure2(code, msg);
            }
        });
    }

    /**
     * Null until a rule request has succeeded.
     */
    public ReplayMetaDataRule getMetaDataRule() {
        return metaDataRule;
    }

    /**
     * Runs on a ThreadPoolManager thread, so the callback methods are invoked from that thread
     * rather than the caller's.
     */
    private void requestMetaData(final List<String> urls, final MetaDataCallback<ReplayUrlConfig> callback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String res = null;
                // 依次尝试各地址，直到取得结果
                for (int i = 0; i < urls.size() && res == null; i++) {
                    res = HttpUtils.get(urls.get(i), 5000);
                }
                // An empty URL list skips the loop, leaves res null and leads to onEmpty.
                if (res != null) {
                    try {
                        // metaData is set before the callback, so getMetaData() already returns it
                        // inside onSuccess2.
                        metaData = new ReplayUrlConfig(res);
                        callback.onSuccess2(metaDataRule, metaData);
                    } catch (JSONException e) {
                        ELog.e(TAG, "requestMetaData:" + e.toString());
                        callback.onEmpty();
                    }
                } else {
                    callback.onEmpty();
                }
            }
        });
    }

    public ReplayUrlConfig getMetaData() {
        return metaData;
    }

    /**
     * onFailure2 reports a failed rule request; onEmpty reports that no URL gave a parsable
     * response.
     */
    public interface MetaDataCallback<T> {
        void onSuccess2(ReplayMetaDataRule metaDataRule, T data);
        void onFailure2(int code, String msg);
        void onEmpty();
    }
}
