/*
 * Requests replay draw data range by range through ReplayDrawRangeRequest and tells the shared
 * ReplayAnimationDispatcher when every range is done. setDrawSuggestInfo2() picks either one
 * request over the whole duration or consecutive ranges of size interval. requestDraw2() starts
 * the chain, and each successful callback advances startTime and calls requestNextRange(), which
 * either requests the next range or signals completion. A failing range is retried three times and
 * then skipped.
 */
package com.bokecc.sdk.mobile.live.replay.data;

import com.bokecc.sdk.mobile.live.doc.DocInnerListener;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.net.core.callback.ResponseCallback;
import com.bokecc.sdk.mobile.live.net.core.request.replay.ReplayDrawRangeRequest;
import com.bokecc.sdk.mobile.live.replay.animation.ReplayAnimationDispatcher;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange;

import java.util.Map;

@Deprecated
public class ReplayDrawHandler implements ReplayDrawController {

    private static final String TAG = "ReplayDrawHandler";

    private Map<String, Object> params;

    private boolean requestOnce = false;
    private int startTime = 0;
    private int interval;
    private int endTime = 0;
    private int videoDuration = 0;
    /**
     * Retries spent on the current range; reset by start() and by every successful callback.
     */
    private int requestCount;
    /**
     * Checked in the callbacks so that responses arriving after stop() no longer advance the
     * chain.
     */
    private volatile boolean stopped = false;

    public ReplayDrawHandler() {

    }

    @Override
    public void start(Map<String, Object> data) {
        this.params = data;
        requestCount = 0;
        startTime = 0;
        endTime = 0;
        stopped = false;
        // The dispatcher is reset before it receives the new parameters, so data from an earlier
        // session is not mixed in.
        ReplayAnimationDispatcher.getInstance().reset();
        ReplayAnimationDispatcher.getInstance().setRequestParams(data);
    }

    @Override
    public void requestDraw2() {
        ELog.i(TAG, "requestDraw isRequestOnce");
        if (params == null) {
           ELog.e(TAG, "requestDraw():params is null, not request drawInfo");
            return;
        }
        ELog.i(TAG, "requestDraw isRequestOnce:" + requestOnce);
        // Single mode asks for 0 to videoDuration at once. onSuccess then sets startTime to the
        // duration, so requestNextRange signals completion.
        if (requestOnce) {
            requestDrawRange(params, 0, videoDuration);
        } else {
            requestNextRange();
        }
    }

    /**
     * Requests [startTime, startTime + interval], clamped to the duration, or signals completion
     * once startTime has reached it. Example with a duration of 600 and an interval of 150: 0-150,
     * 151-301, 302-452, 453-600 (603 clamped), then startTime 601 ends the chain.
     */
    private void requestNextRange() {
        if (startTime < videoDuration) {
            endTime = startTime + interval;
            if (endTime > videoDuration) {
                endTime = videoDuration;
            }
            ELog.i(TAG, "analyseRequest:" + startTime + "~~" + endTime  + " videoDuration：" + videoDuration);
            if (stopped) {
                return;
            }
            requestDrawRange(params, startTime, endTime);
        } else {
            if (stopped) {
                return;
            }
            ReplayAnimationDispatcher.getInstance().onDrawRequestComplete();
        }
    }

    @Override
    public void finishDrawing() {
        ReplayAnimationDispatcher.getInstance().finish();
    }

    /**
     * Issues one range request; its callbacks decide whether to move on, retry the same bounds or
     * give up.
     */
    private void requestDrawRange(final Map<String, Object> finalParams, final int finalStartTime, final int finalEndTime) {
        new ReplayDrawRangeRequest(finalParams, finalStartTime, finalEndTime, new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // 每段请求结束后重置重试次数
                requestCount = 0;
                // A false result stops the chain without moving on to the next range.
                if (data && !stopped) {
                    if (requestOnce) {
                        startTime = videoDuration;
                    } else {
                        startTime = endTime + 1;
                    }
                    requestNextRange();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // requestCount goes 1, 2, 3 with a retry each time; the fourth failure in a row
                // gives up.
                if (requestCount < 3) {
                    requestCount++;
                    ELog.e(TAG, "request dp pageInfo failed, try again. reTryTime:" + requestCount);
                    requestDrawRange(finalParams, finalStartTime, finalEndTime);
                } else {
                    ELog.e(TAG, "request replay main info data error");
                    if (requestOnce) {
                        ReplayAnimationDispatcher.getInstance().onDrawRequestComplete();
                    } else {
                        // Giving up in range mode reuses the success path, which resets the retry
                        // count and moves past the failed range.
                        this.onSuccess(true);
                    }
                }
            }
        });
    }


    @Override
    public void setDrawSuggestInfo2(int videoDuration, int requestCount) {
        this.videoDuration = videoDuration;
        // Integer division; a requestCount of 0 means a single request spanning the whole
        // duration.
        this.interval = requestCount != 0 ? videoDuration / requestCount : videoDuration;
        // Counts of 1 or less select single mode. For example, (600, 4) gives an interval of 150
        // in range mode.
        this.requestOnce = requestCount <= 1;
        ELog.d(TAG, "setDrawSuggestInfo():videoDuration=" + videoDuration + " interval=" + this.interval + " isRequestOnce=" + this.requestOnce);
    }

    /**
     * Hands the playback time and the page change's document id and page number to the dispatcher.
     * A null page change does nothing.
     */
    @Override
    public void showDocDraw(DocInnerListener docInnerListener, final long time, ReplayPageChange pageChange, String docUrl) {
        if (docInnerListener == null) {
            ELog.e(TAG, "showDocDraw docView is null");
            return;
        }
        if (pageChange != null) {
            ReplayAnimationDispatcher.getInstance().showDocDraw(docInnerListener, pageChange.getEncryptDocId(), docUrl, time, pageChange.getPageNum());
        }
    }

    /**
     * Zeroing videoDuration sends any later requestNextRange call into its completion branch,
     * where stopped suppresses the completion signal.
     */
    @Override
    public void stop() {
        videoDuration = 0;
        stopped = true;
    }
}
