/*
 * Sends fire-and-forget report requests for live and replay sessions. Each static method first
 * checks network availability through the engine's context and returns silently when offline.
 * Otherwise it constructs one request object from the caller's ids plus the shared constants
 * ENABLED_FLAG and DEFAULT_TPL. The live methods also take line and app ids, while the replay
 * methods take only user, channel and room. Every callback body is empty, so neither success nor
 * failure reaches the caller and nothing here retries.
 */
package com.bokecc.sdk.mobile.live.util.report;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.net.http.callback.RequestCallback;
import com.bokecc.sdk.mobile.live.request.ReportLiveLoginRequest;
import com.bokecc.sdk.mobile.live.request.ReportLivePlayRequest;
import com.bokecc.sdk.mobile.live.net.http.request.report.ReportLiveMetricsRequest;
import com.bokecc.sdk.mobile.live.request.ReportReplayHeartbeatRequest;
import com.bokecc.sdk.mobile.live.request.ReportReplayLoginRequest;
import com.bokecc.sdk.mobile.live.request.ReportReplayPlayRequest;
import com.bokecc.sdk.mobile.live.util.NetworkUtils;

public class ReportHelper {

    private static final String TAG = "ReportHelper";
    private static final boolean DEBUG = false;
    /**
     * Passed as the same fixed argument to every request, just ahead of the tpl value.
     */
    private static final String ENABLED_FLAG = "1";
    /**
     * Fixed template value sent with every request; unlike ReportUtils, it is not read from stored
     * preferences.
     */
    private static final String DEFAULT_TPL = "20";

    public static void reportBasic(String userid, String channelid, String roomId, String lineId, String appId) {
        // An offline call returns before any request is built, so the report is dropped rather
        // than deferred.
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        // Only the constructor is called and the object is not kept; with both callback bodies
        // empty, any result is discarded.
        new ReportLiveLoginRequest(userid, channelid, roomId, lineId, appId,
                ENABLED_FLAG, DEFAULT_TPL, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    public static void reportWithFlag(String userid, String channelid, String roomId, String lineId, String appId,
                                      boolean isEnabledFlag) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        new ReportLivePlayRequest(userid, channelid, roomId, lineId, appId,
                ENABLED_FLAG, isEnabledFlag ? "0" : "1", DEFAULT_TPL, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    public static void reportWithMetrics(String userid, String channelid, String roomId, String lineId, String appId,
                                         float cpuUsage, int systemMemUsage) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        new ReportLiveMetricsRequest(userid, channelid, roomId, lineId, appId,
                ENABLED_FLAG, DEFAULT_TPL, String.valueOf(cpuUsage), "-1",
                String.valueOf(systemMemUsage), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    public static void reportSimple(String userid, String channelid, String roomId) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        // Replay counterpart of reportBasic, carrying no line or app id.
        new ReportReplayLoginRequest(userid, channelid, roomId,
                ENABLED_FLAG, DEFAULT_TPL, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    public static void reportSimpleWithFlag(String userid, String channelid, String roomId,
                                            boolean isEnabledFlag) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        new ReportReplayPlayRequest(userid, channelid, roomId,
                ENABLED_FLAG, isEnabledFlag ? "0" : "1", DEFAULT_TPL, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    public static void reportSimpleWithMetrics(String userid, String channelid, String roomId,
                                               float cpuUsage, int systemMemUsage) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        new ReportReplayHeartbeatRequest(userid, channelid, roomId,
                ENABLED_FLAG, DEFAULT_TPL, String.valueOf(cpuUsage), "-1",
                String.valueOf(systemMemUsage), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

}
