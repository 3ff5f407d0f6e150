/*
 * Requests replay whiteboard draw data over HTTP in time ranges and passes each range's draw array
 * to the shared ReplayBatchAnimationDispatcher, then tells it when fetching is complete. start()
 * stores the query parameters and resets the dispatcher. setDrawSuggestInfo2() chooses between one
 * request over the whole duration and a chain of ranges of size interval, and requestDraw2()
 * begins that chain. All network work runs on a single-thread executor, and each finished range
 * queues the next one, so ranges are fetched one after another in order. A failed range is retried
 * and then skipped, and stop() sets a volatile flag that the parsing steps check so late responses
 * are dropped.
 */
package com.bokecc.sdk.mobile.live.replay.data;

import android.os.Environment;
import android.util.Log;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.HttpUtils;
import com.bokecc.sdk.mobile.live.doc.DocInnerListener;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.replay.animation.ReplayBatchAnimationDispatcher;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange;
import com.bokecc.sdk.mobile.live.util.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import helper.common.graphics.api.board.base.handler.AbstractDrawHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ReplayDrawBatchHandler extends AbstractDrawHandler implements ReplayDrawController {

    private static final String TAG = "ReplayDrawHandler2";

    /**
     * Query parameters from start(). requestRange copies them for each call, so this map itself
     * never receives the range keys.
     */
    private Map<String, Object> params;

    /**
     * Number of failures recorded per key; cleared on each start() so a new session begins with
     * fresh retry budgets.
     */
    private final HashMap<String, Integer> failCounts = new HashMap<>();

    /**
     * True when setDrawSuggestInfo2 got a request count of one or less; the whole duration is then
     * fetched as one range.
     */
    private boolean requestOnce;
    /**
     * Bounds of the range being fetched; the next range starts one past currentEnd.
     */
    private int currentStart = 0;
    private int currentEnd = 0;
    /**
     * Range length, set only when requestOnce is false; for a duration of 600 and a count of 3 it
     * is 200.
     */
    private int interval;
    private int videoDuration;
    /**
     * A single worker thread runs the cache cleanup and every range request in submission order,
     * so at most one request is in flight at a time.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Volatile because stop() can write it from a thread other than the worker that reads it in
     * parseDrawData.
     */
    private volatile boolean stopped = false;

    public ReplayDrawBatchHandler() {

    }

    @Override
    public void start(Map<String, Object> data) {
        // Kept by reference; stop() later clears this same map.
        this.params = data;
        failCounts.clear();
        stopped = false;
        // Resetting the dispatcher first drops draw data from an earlier session before the new
        // parameters are handed over.
        ReplayBatchAnimationDispatcher.getInstance().reset();
        ReplayBatchAnimationDispatcher.getInstance().setRequestParams(data);
    }

    @Override
    public void requestDraw2() {
        // The cleanup is queued on the same single-thread executor ahead of the first range
        // request, so old files in the draw folder are deleted before any new fetch runs.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 清除下载目录中 draw 文件夹下的缓存文件
                File dir = DWLiveEngine.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir != null) {
                    File logDirector = new File(dir.getPath() + File.separator + "draw");
                    if (logDirector.getAbsoluteFile().exists()) {
                        File[] files = logDirector.listFiles();
                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        });
        ELog.i(TAG, "requestDraw isRequestOnce");
        // Without start() there are no parameters to query with, so nothing is fetched; the
        // cleanup above is still queued.
        if (params == null) {
            ELog.e(TAG, "requestDraw():params is null, not request drawInfo");
            return;
        }

        ELog.i(TAG, "[-->start<--] request draw data.");
        currentStart = 0;
        // Example: with a duration of 600 in single mode the range is 0-600; with an interval of
        // 200 the first range is 0-200.
        if (requestOnce) {
            currentEnd = videoDuration;
        } else {
            currentEnd = currentStart + interval;
        }
        if (stopped) {
            return;
        }
        requestRange(currentStart, currentEnd);
    }

    @Override
    public void finishDrawing() {

    }

    /**
     * Queues one HTTP fetch of the range [start, end] on the worker thread. A null response goes
     * to onRequestFailed and any other response goes to parseDrawData, both on that same thread.
     */
    private void requestRange(final int start, final int end) {
        if (params == null) {
            ELog.e(TAG, "params is null, not request drawInfo");
            return;
        }
        ELog.e(ReplayDrawHandler.class, "request draw, start = " + start + " end = " + end);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ELog.e(ReplayDrawHandler.class, "submit request draw, start = " + start + " end = " + end);
                // A fresh copy per request keeps starttime and endtime out of the shared params
                // map and lets each queued task carry its own bounds.
                HashMap<String, Object> params = new HashMap<>(ReplayDrawBatchHandler.this.params);
                params.put("starttime", String.valueOf(start));
                params.put("endtime", String.valueOf(end));
                String queryString = RANGE_URL + "?" + HttpUtil.createQueryString2(params);
                Log.e(TAG, "queryString = " + queryString);
                String result = HttpUtils.get(queryString, 3000);
                // A null result is treated as a network failure and is keyed by the full query
                // string for retry counting.
                if (result == null) {
                    onRequestFailed(queryString, start, end);
                } else {
                    parseDrawData(result, start, end);
                }
            }
        });
    }

    /**
     * Reads success and then datas.meta.draw from the response, hands the draw array to the
     * dispatcher, and then either finishes or requests the next range. It returns early whenever
     * stopped is set, so results that arrive after stop() never reach the dispatcher.
     */
    private void parseDrawData(String data, int start, int end) {
        if (stopped) {
            return;
        }
        try {
            // 解析result
            JSONObject result = new JSONObject(data);
            // 如果结果请求失败，则返回
            boolean success = result.getBoolean("success");
            if (!success) {
                Log.e(TAG, "onRequestSuccess result = " + data);
                onRequestFailed(start + "-" + end, start, end);
                return;
            }
            // 获取datas
            JSONObject datas = null;
            if (result.has("datas")) {
                datas = result.getJSONObject("datas");
            }
            // A response without datas or meta ends handling of this range here, and no further
            // range is requested.
            if (datas == null) {
                return;
            }
            // 获取meta
            JSONObject metas = null;
            if (datas.has("meta")) {
                metas = datas.getJSONObject("meta");
            }
            if (stopped) {
                return;
            }
            if (metas != null) {
                // 获取draw节点
                JSONArray draws = metas.getJSONArray("draw");
                if (draws == null) {
                    return;
                }
                if (stopped) {
                    return;
                }
                if (requestOnce) {
                    ReplayBatchAnimationDispatcher.getInstance().addDrawData(draws, start, end);
                    // Setting currentStart to the duration marks the whole video as fetched.
                    currentStart = videoDuration;
                    ReplayBatchAnimationDispatcher.getInstance().onDrawRequestComplete();
                } else {
                    ReplayBatchAnimationDispatcher.getInstance().addDrawData(draws, start, end);
                    // Ranges are inclusive, so the next one starts one past the previous end.
                    // Example with a duration of 600 and an interval of 200: 0-200, 201-401,
                    // 402-600 (602 clamped), then currentStart 601 is past the end and completion
                    // is signalled.
                    currentStart = currentEnd + 1;
                    if (currentStart < videoDuration) {
                        currentEnd = currentStart + interval;
                        if (currentEnd > videoDuration) {
                            currentEnd = videoDuration;
                        }
                        requestRange(currentStart, currentEnd);
                    } else {
                        ReplayBatchAnimationDispatcher.getInstance().onDrawRequestComplete();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ELog.e(ReplayDrawHandler.class, "parseDrawingInfo has JSONException");
        }
    }

    /**
     * Retries the same range until its key has failed more than four times. The count goes 1, 2,
     * 3, 4 with a retry each time, and the fifth failure reports the range to the dispatcher and
     * moves on.
     */
    private void onRequestFailed(String url, int start, int end) {
        ELog.e(ReplayDrawHandler.class, "request draw failed, start = " + start + " end = " + end);
        // Retries are counted per key (the full URL or the range), so each range has its own
        // count.
        Integer failTime = failCounts.get(url);
        if (failTime == null || failTime <= 3) {
            if (failTime != null) {
                failTime += 1;
            } else {
                failTime = 1;
            }
            failCounts.put(url, failTime);
            requestRange(start, end);
        } else {
            // 重试均失败
            ReplayBatchAnimationDispatcher.getInstance().onRangeFailed(start, end);
            // After giving up, the chain continues exactly as it does after a successful range, so
            // one bad range does not block the later ones.
            if (requestOnce) {
                ReplayBatchAnimationDispatcher.getInstance().onDrawRequestComplete();
            } else {
                currentStart = currentEnd + 1;
                if (currentStart < videoDuration) {
                    currentEnd = currentStart + interval;
                    if (currentEnd > videoDuration) {
                        currentEnd = videoDuration;
                    }
                    requestRange(currentStart, currentEnd);
                } else {
                    ReplayBatchAnimationDispatcher.getInstance().onDrawRequestComplete();
                }
            }
        }
    }

    @Override
    public void setDrawSuggestInfo2(int videoDuration, int requestCount) {
        this.videoDuration = videoDuration;
        // A count of 1 or less, including 0 and negatives, selects a single request, which also
        // avoids dividing by zero. Otherwise the range length is the integer quotient, e.g. 1000 /
        // 3 = 333.
        this.requestOnce = requestCount <= 1;
        if (!requestOnce) {
            interval = videoDuration / requestCount;
        }
        ELog.e(TAG, "setDrawSuggestInfo():videoDuration=" + videoDuration + " interval=" + interval + " isRequestOnce = " + this.requestOnce);
    }

    /**
     * Forwards the playback time and the page change's document id, page number and page time to
     * the dispatcher, which does the drawing. A null page change does nothing.
     */
    @Override
    public void showDocDraw(DocInnerListener docInnerListener, final long time, ReplayPageChange pageChange, String docUrl) {
        if (docInnerListener == null) {
            ELog.e(TAG, "showDocDraw docView is null");
            return;
        }
        if (pageChange != null) {
            ReplayBatchAnimationDispatcher.getInstance().showDocDraw(docInnerListener, pageChange.getEncryptDocId(), docUrl, time, pageChange.getPageNum(), pageChange.getTime());
        }
    }

    /**
     * shutdown() still lets already queued tasks run; the stopped flag then makes their parse step
     * return before they reach the dispatcher.
     */
    @Override
    public void stop() {
        // params is still null if start() was never called.
        if (params != null) {
            params.clear();
        }
        if (executor != null) {
            executor.shutdown();
        }
        stopped = true;
        ReplayBatchAnimationDispatcher.getInstance().reset();
    }
}
