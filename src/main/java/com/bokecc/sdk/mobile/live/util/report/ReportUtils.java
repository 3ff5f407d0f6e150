/*
 * Builds flat key/value event maps for join, pusher, play, heartbeat and duration events and hands
 * each one to CCLiveLogManager; crash data goes separately through CCCrashManager. Each reporting
 * method starts from a fresh buildBaseParams map and adds its own keys. It also embeds a JSON
 * string from buildDataJson under "data" and logs the result. State shared across calls lives in
 * two static fields: appVersion, set by init, and recordId, set by setRecordId and copied into any
 * event whose sceneType is 1. init should run before reporting so events carry the caller's
 * version instead of the default.
 */
package com.bokecc.sdk.mobile.live.util.report;

import android.app.Application;
import android.text.TextUtils;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.crash.CCCrashManager;
import com.bokecc.common.log.CCLiveLogManager;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.LiveStats;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.util.SPUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportUtils {
    private static final String TAG = "ReportUtils";
    /**
     * Default version until init replaces it; read by buildBaseParams and reportCrash.
     */
    private static String appVersion = "4.0.0";
    private static final String BUSINESS_ID = "2001";
    private static final String EVENT_VERSION = "2.2";
    /**
     * Empty until setRecordId runs; only events with sceneType 1 include it, so it must be set
     * before those reports to appear in them.
     */
    private static String recordId = "";
    /**
     * Compile-time true, so every if (ENABLED) block runs and every built map is logged.
     */
    private static final boolean ENABLED = true;

    public static void init(Application context, String version) {
        // Assigned first, so the crash manager call below reads the new appVersion and both
        // managers receive the same version string.
        appVersion = version;
        CCLiveLogManager.getInstance().init(BUSINESS_ID, version);
        CCCrashManager.getInstance().setBaseInfo(BUSINESS_ID, appVersion);
        ApplicationData.getInstance().init(context);
    }

    public static void setRecordId(String recordid) {
        // Overwrites the shared id; later sceneType 1 events pick it up, earlier ones keep what
        // they already sent, and null is stored as given.
        recordId = recordid;
    }

    public static void reportJoin(int sceneType, String roomId, String appId, String userId,
                                  int code_result, long connectCostMs, String host, String sessionId) {
        // Offline calls return here, so the join event is lost rather than queued.
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap logMap = buildBaseParams();
        logMap.put("appid", appId);
        logMap.put("userid", userId);
        logMap.put("event", EventType.EVENT_JOIN);
        logMap.put("code", code_result);
        logMap.put("roomid", roomId);
        logMap.put("et", connectCostMs);
        logMap.put("scene_type", sceneType);
        // Only scene type 1 gets the record id; any other value, including 0, leaves the key out.
        if (sceneType == 1) {
            logMap.put("recordid", recordId);
        }
        // The host is placed inside a JSON string holding data, time and flag keys; a null or
        // empty host leaves only time and flag.
        logMap.put("data", buildDataJson(host));
        logMap.put("sessionid", sessionId);
        // tpl comes from preferences with 20 as fallback and becomes a string through
        // concatenation; for example, a stored 3 is logged as "3".
        logMap.put("tpl", SPUtil.getInstance().getInt("tpl", 20) + "");
        if (ENABLED) {
            CCLiveLogManager.getInstance().log(logMap);
        }
    }

    // Builds the join parameters and sends them
    public static void reportJoinSimple(int sceneType, String roomId, String appId,
                                        int code_result, String msg) {
        // Unlike reportJoin, this carries no userid, et or sessionid, and the message text goes
        // into the data JSON instead of a host.
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap logMap = buildBaseParams();
        logMap.put("appid", appId);
        logMap.put("event", EventType.EVENT_JOIN);
        logMap.put("code", code_result);
        logMap.put("roomid", roomId);
        logMap.put("scene_type", sceneType);
        if (sceneType == 1) {
            logMap.put("recordid", recordId);
        }
        String obj = buildDataJson(msg);
        logMap.put("tpl", SPUtil.getInstance().getInt("tpl", 20) + "");
        logMap.put("data", obj);
        if (ENABLED) {
            CCLiveLogManager.getInstance().log(logMap);
        }
    }

    public static void reportPusherSuccess(int sceneType, String roomId, String appId, String userId,
                                           int retryTimes, long firstConvertLineCostMs, String host, String sessionId,
                                           int live_status, int page_view_type, int class_type,
                                           int speak_status, long from_login_ms, int time_offset) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap logMap = buildBaseParams();
        logMap.put("appid", appId);
        logMap.put("userid", userId);
        logMap.put("event", EventType.EVENT_PUSHER);
        // The code is fixed at 200 whatever happened; the retry count and the first-line time
        // travel as separate keys.
        logMap.put("code", ResultCode.CODE_SUCCESS_PUSH);
        logMap.put("retry", retryTimes);
        logMap.put("et", firstConvertLineCostMs);
        logMap.put("roomid", roomId);
        logMap.put("scene_type", sceneType);
        if (sceneType == 1) {
            logMap.put("recordid", recordId);
        }
        logMap.put("data", buildDataJson(host));
        logMap.put("tpl", SPUtil.getInstance().getInt("tpl", 20) + "");
        logMap.put("sessionid", sessionId);

        // The room-state values below are copied unchanged with no range checks; the same block
        // recurs in the other detailed reports.
        logMap.put("livestatus", live_status);
        logMap.put("roomviewingmode", page_view_type);
        logMap.put("viewingmode", class_type);
        logMap.put("speakingmode", speak_status);
        logMap.put("relativetime", from_login_ms);
        logMap.put("timedifference", time_offset);
        // Read from LiveStats at send time, so it reflects whatever start time is set when this
        // call runs.
        logMap.put("livestarttime", LiveStats.getInstance().getStartTime());
        if (ENABLED) {
            // The whole map is written to the error log before it is sent.
            ELog.e(TAG, "reportPusherSuccess  " + logMap.toString());
            CCLiveLogManager.getInstance().log(logMap);
        }
    }

    public static void reportPusherRetry(int sceneType, String roomId, String appId, String userId,
                                         int retryTimes, long firstConvertLineCostMs, String host) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap logMap = buildBaseParams();
        logMap.put("appid", appId);
        logMap.put("userid", userId);
        logMap.put("event", EventType.EVENT_PUSHER);
        // Uses the same success code as reportPusherSuccess but carries no tpl, sessionid or
        // room-state keys, so only the field set tells the two apart.
        logMap.put("code", ResultCode.CODE_SUCCESS_PUSH);
        logMap.put("retry", retryTimes);
        logMap.put("et", firstConvertLineCostMs);
        logMap.put("roomid", roomId);
        logMap.put("scene_type", sceneType);
        if (sceneType == 1) {
            logMap.put("recordid", recordId);
        }
        logMap.put("data", buildDataJson(host));
        if (ENABLED) {
            CCLiveLogManager.getInstance().log(logMap);
        }
    }

    public static void reportPusherUnauthorized(int sceneType, String roomId, String appId, String userId, String msg) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap logMap = buildBaseParams();
        logMap.put("appid", appId);
        logMap.put("userid", userId);
        logMap.put("event", EventType.EVENT_PUSHER);
        // 401 from ResultCode marks this case; msg becomes the data text.
        logMap.put("code", ResultCode.CODE_UNAUTHORIZED);
        logMap.put("roomid", roomId);
        logMap.put("scene_type", sceneType);
        if (sceneType == 1) {
            logMap.put("recordid", recordId);
        }
        logMap.put("data", buildDataJson(msg));
        if (ENABLED) {
            CCLiveLogManager.getInstance().log(logMap);
        }
    }

    public static void reportPusherError(int sceneType, String roomId, String appId, String userId, String errorMsg) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap logMap = buildBaseParams();
        logMap.put("appid", appId);
        logMap.put("userid", userId);
        logMap.put("event", EventType.EVENT_PUSHER);
        // 400 from ResultCode; errorMsg becomes the data text.
        logMap.put("code", ResultCode.CODE_BAD_REQUEST_PUSH);
        logMap.put("roomid", roomId);
        logMap.put("scene_type", sceneType);
        if (sceneType == 1) {
            logMap.put("recordid", recordId);
        }
        logMap.put("data", buildDataJson(errorMsg));
        if (ENABLED) {
            CCLiveLogManager.getInstance().log(logMap);
        }
    }

    public static void reportPusherReconnectFailed(int sceneType, String roomId, String appId, String userId, String hostUrl, String sessionId,
                                                   int live_status, int page_view_type, int class_type,
                                                   int speak_status, long from_login_ms, int time_offset) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap logMap = buildBaseParams();
        logMap.put("appid", appId);
        logMap.put("userid", userId);
        logMap.put("event", EventType.EVENT_PUSHER);
        // Literal 401, the same value as ResultCode.CODE_UNAUTHORIZED, so by code alone this event
        // matches reportPusherUnauthorized.
        logMap.put("code", 401);
        logMap.put("roomid", roomId);
        logMap.put("scene_type", sceneType);
        if (sceneType == 1) {
            logMap.put("recordid", recordId);
        }
        logMap.put("data", buildDataJson(hostUrl));

        logMap.put("tpl", SPUtil.getInstance().getInt("tpl", 20) + "");
        logMap.put("sessionid", sessionId);
        logMap.put("livestatus", live_status);
        logMap.put("roomviewingmode", page_view_type);
        logMap.put("viewingmode", class_type);
        logMap.put("speakingmode", speak_status);
        logMap.put("relativetime", from_login_ms);
        logMap.put("timedifference", time_offset);
        logMap.put("livestarttime", LiveStats.getInstance().getStartTime());

        if (ENABLED) {
            ELog.e(TAG, "reportPusherReconnectFailed  " + logMap.toString());
            CCLiveLogManager.getInstance().log(logMap);
        }
    }

    public static void reportPusherDisconnect(int sceneType, String roomId, String appId, String userId, String hostUrl,
                                              String sessionId, int live_status, int page_view_type, int class_type,
                                              int speak_status, long from_login_ms, int time_offset) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap logMap = buildBaseParams();
        logMap.put("appid", appId);
        logMap.put("userid", userId);
        logMap.put("event", EventType.EVENT_PUSHER);
        // Uses 400, the same code as reportPusherError; the detailed keys below are what set a
        // disconnect apart.
        logMap.put("code", ResultCode.CODE_BAD_REQUEST_PUSH);
        logMap.put("roomid", roomId);
        logMap.put("scene_type", sceneType);
        if (sceneType == 1) {
            logMap.put("recordid", recordId);
        }
        logMap.put("data", buildDataJson(hostUrl));

        logMap.put("tpl", SPUtil.getInstance().getInt("tpl", 20) + "");
        logMap.put("sessionid", sessionId);
        logMap.put("livestatus", live_status);
        logMap.put("roomviewingmode", page_view_type);
        logMap.put("viewingmode", class_type);
        logMap.put("speakingmode", speak_status);
        logMap.put("relativetime", from_login_ms);
        logMap.put("timedifference", time_offset);
        logMap.put("livestarttime", LiveStats.getInstance().getStartTime());

        if (ENABLED) {
            ELog.e(TAG, "reportPusherDisConnect  " + logMap.toString());
            CCLiveLogManager.getInstance().log(logMap);
        }
    }

    public static void reportPlayerStart(int sceneType, String roomId, String appId, String userId, String liveId,
                                         int success, String hostUrl, int retryTimes, long firstConnectTime, String hostAddress, String sessionId,
                                         int live_status, int page_view_type, int class_type,
                                         int speak_status, long from_login_ms, int time_offset) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap logMap = buildBaseParams();
        logMap.put("event", EventType.EVENT_PLAY);
        logMap.put("appid", appId);
        logMap.put("userid", userId);
        // The int is passed through unchanged as the code.
        logMap.put("code", success);
        // cdn holds only the host part of hostUrl, while nodeip below holds the address
        // NetworkUtils derives from the same URL; hostAddress goes into data.
        logMap.put("cdn", NetworkUtils.getHost(hostUrl));
        logMap.put("retry", retryTimes);
        logMap.put("et", firstConnectTime);
        logMap.put("roomid", roomId);
        logMap.put("liveid", liveId);
        if (sceneType == 1) {
            logMap.put("recordid", recordId);
        }
        logMap.put("data", buildDataJson(hostAddress));
        logMap.put("scene_type", sceneType);
        logMap.put("nodeip", NetworkUtils.getINetAddress(hostUrl));
        logMap.put("tpl", SPUtil.getInstance().getInt("tpl", 20) + "");
        logMap.put("sessionid", sessionId);

        logMap.put("livestatus", live_status);
        logMap.put("roomviewingmode", page_view_type);
        logMap.put("viewingmode", class_type);
        logMap.put("speakingmode", speak_status);
        logMap.put("relativetime", from_login_ms);
        logMap.put("timedifference", time_offset);

        // The first-play flag is consumed: the first call after it is set logs firstplay 1 and
        // clears it, so every later call logs 0 until LiveStats is set again.
        if (LiveStats.getInstance().isFirstPlay()) {
            LiveStats.getInstance().setFirstPlay(false);
            logMap.put("firstplay", Flag.ON);
        } else {
            logMap.put("firstplay", Flag.OFF);
        }
        logMap.put("livestarttime", LiveStats.getInstance().getStartTime());

        if (ENABLED) {
            ELog.e(TAG, "reportPlayerStart  " + logMap.toString());
            CCLiveLogManager.getInstance().log(logMap);
        }
    }

    public static void reportPlayerEvent(int sceneType, String roomId, String appId, String userId, String liveId,
                                         int errorCode, String url, int retryTimes, long firstConnectTime, String hostAddress) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap logMap = buildBaseParams();
        logMap.put("event", EventType.EVENT_PLAY);
        logMap.put("appid", appId);
        logMap.put("userid", userId);
        // Same layout as reportPlayerStart without tpl, sessionid, room state, firstplay or
        // livestarttime; this method leaves the first-play flag untouched.
        logMap.put("code", errorCode);
        logMap.put("cdn", NetworkUtils.getHost(url));
        logMap.put("retry", retryTimes);
        logMap.put("et", firstConnectTime);
        logMap.put("roomid", roomId);
        logMap.put("liveid", liveId);
        if (sceneType == 1) {
            logMap.put("recordid", recordId);
        }
        logMap.put("data", buildDataJson(hostAddress));
        logMap.put("scene_type", sceneType);
        logMap.put("nodeip", NetworkUtils.getINetAddress(url));
        if (ENABLED) {
            CCLiveLogManager.getInstance().log(logMap);
        }
    }

    public static void reportHeartbeatWithMsg(int sceneType, String roomId, String liveId, String appId, String userId,
                                              String hostUrl, long totlalBlockCount, int currentBlockTimes,
                                              long totalBlockDurationMs, int playerStatus, String serialNumber, String sessionId,
                                              int live_status, int page_view_type, int class_type,
                                              int speak_status, long from_login_ms, int time_offset, String serverDomain, HashMap<String, Integer> resendMsg) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap logMap = buildBaseParams();
        logMap.put("appid", appId);
        logMap.put("userid", userId);
        logMap.put("event", EventType.EVENT_HEARTBEAT);
        logMap.put("code", ResultCode.CODE_SUCCESS_HEARTBEAT);
        logMap.put("roomid", roomId);
        logMap.put("liveid", liveId);
        String host = NetworkUtils.getHost(hostUrl);
        logMap.put("cdn", host);
        // The interval is fixed at 60, not taken from a parameter.
        int heartinter = 60;
        logMap.put("heartinter", heartinter);
        // Values are placed by position: the totlalBlockCount argument lands under blockduration
        // and totalBlockDurationMs under num.
        logMap.put("blockduration", totlalBlockCount);
        logMap.put("blocktimes", currentBlockTimes);
        logMap.put("num", totalBlockDurationMs);
        logMap.put("playerstatus", playerStatus);
        logMap.put("scene_type", sceneType);
        if (sceneType == 1) {
            logMap.put("recordid", recordId);
        }
        // serialNumber becomes the data text.
        logMap.put("data", buildDataJson(serialNumber));
        logMap.put("nodeip", NetworkUtils.getINetAddress(hostUrl));

        logMap.put("tpl", SPUtil.getInstance().getInt("tpl", 20) + "");
        logMap.put("sessionid", sessionId);
        logMap.put("livestatus", live_status);
        logMap.put("roomviewingmode", page_view_type);
        logMap.put("viewingmode", class_type);
        logMap.put("speakingmode", speak_status);
        logMap.put("relativetime", from_login_ms);
        logMap.put("timedifference", time_offset);

        logMap.put("livestarttime", LiveStats.getInstance().getStartTime());
        // buildServerMsg returns an empty map, not null, when both inputs are empty, so pusherMsg
        // is present unless map building threw; for example, domain "" and an empty resend map
        // give pusherMsg {}.
        HashMap resend = buildServerMsg(serverDomain, resendMsg);
        if (resend != null) {
            logMap.put("pusherMsg", resend);
        }
        if (ENABLED) {
            CCLiveLogManager.getInstance().log(logMap);
        }
    }

    public static void reportHeartbeat(int sceneType, String roomId, String liveId, String appId, String userId,
                                       String hostUrl, long totlalBlockCount, int currentBlockTimes,
                                       long totalBlockDurationMs, int playerStatus, String serialNumber) {
        // Same keys as reportHeartbeatWithMsg up to nodeip, with no tpl, session, room state,
        // start time or pusherMsg.
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap logMap = buildBaseParams();
        logMap.put("appid", appId);
        logMap.put("userid", userId);
        logMap.put("event", EventType.EVENT_HEARTBEAT);
        logMap.put("code", ResultCode.CODE_SUCCESS_HEARTBEAT);
        logMap.put("roomid", roomId);
        logMap.put("liveid", liveId);
        String host = NetworkUtils.getHost(hostUrl);
        logMap.put("cdn", host);
        int heartinter = 60;
        logMap.put("heartinter", heartinter);
        logMap.put("blockduration", totlalBlockCount);
        logMap.put("blocktimes", currentBlockTimes);
        logMap.put("num", totalBlockDurationMs);
        logMap.put("playerstatus", playerStatus);
        logMap.put("scene_type", sceneType);
        if (sceneType == 1) {
            logMap.put("recordid", recordId);
        }
        logMap.put("data", buildDataJson(serialNumber));
        logMap.put("nodeip", NetworkUtils.getINetAddress(hostUrl));

        if (ENABLED) {
            CCLiveLogManager.getInstance().log(logMap);
        }
    }


    public static void reportDuration(String appId, String userId, int heartinter, String roomId, String liveId, String sessionId,
                                      int live_status, int page_view_type, int class_type,
                                      int speak_status, long from_login_ms, int time_offset) {
        // No network check runs here, so the map is built and logged even offline.
        HashMap logMap = buildBaseParams();
        logMap.put("event", EventType.EVENT_DURATION);
        logMap.put("code", ResultCode.CODE_SUCCESS_HEARTBEAT);
        logMap.put("appid", appId);
        logMap.put("retry", 0);
        logMap.put("userId", userId);
        logMap.put("heartinter", heartinter);
        // scene_type is fixed at 0, so recordid is never added to this event.
        logMap.put("scene_type", 0);
        logMap.put("roomid", roomId);
        logMap.put("liveid", liveId);
        logMap.put("sessionid", sessionId);
        // tpl is stored as an int here, while the other methods store it as a string.
        logMap.put("tpl", SPUtil.getInstance().getInt("tpl", 20));
        logMap.put("livestatus", live_status);
        logMap.put("roomviewingmode", page_view_type);
        logMap.put("viewingmode", class_type);
        logMap.put("speakingmode", speak_status);
        logMap.put("relativetime", from_login_ms);
        logMap.put("timedifference", time_offset);
        logMap.put("livestarttime", LiveStats.getInstance().getStartTime());
        // The only call here that passes a second argument to log.
        CCLiveLogManager.getInstance().log(logMap, 3000);
    }

    /**
     * A null or empty argument omits the data key, but time and flag are always written. If an
     * exception is caught, this returns null, and callers then store that null under data.
     */
    private static String buildDataJson(String hostUrl) {
        try {
            JSONObject obj = new JSONObject();
            if (!TextUtils.isEmpty(hostUrl)) {
                obj.put("data", hostUrl);
            }
            obj.put("time", System.currentTimeMillis());
            obj.put("flag", "live");
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds serverDomain only when it is non-empty and msgCount only when the resend map has at
     * least one entry. The map is stored by reference, not copied. Returns null only when an
     * exception is caught.
     */
    private static HashMap buildServerMsg(String serverDomain, HashMap<String, Integer> resendMsg) {
        try {
            HashMap map = new HashMap();
            if (!TextUtils.isEmpty(serverDomain)) {
                map.put("serverDomain", serverDomain);
            }
            if (resendMsg != null && resendMsg.size() > 0) {
                map.put("msgCount", resendMsg);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A new map on each call, so keys never carry over between events; these three keys are
     * present in every event built from it.
     */
    private static HashMap buildBaseParams() {
        HashMap logMap = new HashMap<>();
        logMap.put("appVer", appVersion);
        logMap.put("business", BUSINESS_ID);
        logMap.put("event_ver", EVENT_VERSION);
        return logMap;
    }

    /**
     * Re-sends base info first so the crash manager holds the current appVersion. The map is built
     * by hand rather than through buildBaseParams, with record_id stored under id instead of
     * recordid. Business params are set before reportExecute runs.
     */
    public static void reportCrash(int sceneType, String record_id, String appId, String userId) {
        CCCrashManager.getInstance().setBaseInfo(BUSINESS_ID, appVersion);
        HashMap crashMap = new HashMap();
        crashMap.put("business", BUSINESS_ID);
        crashMap.put("event_ver", EVENT_VERSION);
        crashMap.put("appVer", appVersion);
        crashMap.put("appid", appId);
        crashMap.put("userid", userId);
        crashMap.put("scene_type", sceneType);
        crashMap.put("id", record_id);
        CCCrashManager.getInstance().setBusinessParams(crashMap);
        CCCrashManager.getInstance().reportExecute();
    }

    /**
     * Values written under the event key by the reporting methods.
     */
    public interface EventType {

        String EVENT_JOIN = "join";
        String EVENT_PLAY = "play";
        String EVENT_PUSHER = "pusher";
        String EVENT_HEARTBEAT = "heartbeat";
        String EVENT_DURATION = "duration";
    }

    /**
     * Several names share one value; for example, CODE_OK, CODE_SUCCESS_PUSH, CODE_SUCCESS_PLAY
     * and CODE_SUCCESS_HEARTBEAT are all 200, so a logged code does not reveal which name the
     * caller used.
     */
    public interface ResultCode {
        int CODE_OK = 200;
        int CODE_BAD_REQUEST = 400;

        int CODE_SUCCESS_PUSH = 200;
        int CODE_BAD_REQUEST_PUSH = 400;
        int CODE_UNAUTHORIZED = 401;
        int CODE_PAYMENT_REQUIRED = 402;

        int CODE_SUCCESS_PLAY = 200;
        int CODE_CREATED = 201;
        int CODE_BAD_REQUEST_PLAY = 400;
        int CODE_UNAUTHORIZED_PLAY = 401;
        int CODE_PAYMENT_REQUIRED_PLAY = 402;

        int CODE_SUCCESS_HEARTBEAT = 200;
    }

    /**
     * Integers written under firstplay by reportPlayerStart.
     */
    public interface Flag {
        /**
         * 关闭
         */
        int OFF = 0;
        /**
         * 开启
         */
        int ON = 1;
    }
}
