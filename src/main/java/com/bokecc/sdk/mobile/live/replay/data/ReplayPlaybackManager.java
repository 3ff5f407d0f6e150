/*
 * Holds a replay's document timeline, loaded by ReplayMainInfoRequest: page changes, page
 * animations, page infos and broadcast messages. It applies that timeline to a DocInnerListener
 * for a given playback time. resetPendingDraws() copies the draw list into a queue, and
 * showPageAt() consumes that queue from the front up to the given time, so each call applies only
 * items newer than the previous call's. Moving the time backwards needs resetPendingDraws() first,
 * since applied items are removed. Load failures with code 4 are retried up to three times before
 * a LiveErrorEvent is posted.
 */
package com.bokecc.sdk.mobile.live.replay.data;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.DWPlayScene;
import com.bokecc.sdk.mobile.live.doc.DocInnerListener;
import com.bokecc.sdk.mobile.live.event.LiveErrorEvent;
import com.bokecc.sdk.mobile.live.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.net.core.bean.ReplayMainInfo;
import com.bokecc.sdk.mobile.live.net.core.callback.ResponseCallback;
import com.bokecc.sdk.mobile.live.net.core.request.replay.ReplayMainInfoRequest;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawInterface;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * DESC：播放管理
 */

@Deprecated
public class ReplayPlaybackManager {

    private static final String TAG = "k";
    /**
     * All draw items from the last load; kept intact so that pendingDraws can be rebuilt from it.
     */
    private ArrayList<ReplayDrawInterface> drawInfos;
    private ArrayList<ReplayPageInfo> pageInfos;


    /**
     * Items not yet applied; showPageAt removes each item it reaches, so the list shrinks as time
     * moves forward.
     */
    private ArrayList<ReplayDrawInterface> pendingDraws;
    /**
     * The last page change applied by showPageAt.
     */
    private ReplayDrawInterface currentDraw = null;


    /**
     * When true, a successful load immediately applies the items at time 0.
     */
    private boolean seekOnLoad = false;

    private DocInnerListener docInnerListener;
    private DWLiveReplayListener replayListener;

    private ArrayList<ReplayBroadCastMsg> broadcastMsgs;

    /**
     * Main-looper handler; the manager only clears its queue, which happens on reset, on each
     * showPageAt and on release.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Retries spent on the main info request; reset on success and when a doc listener is
     * attached.
     */
    private int retryCount;

    public ArrayList<ReplayBroadCastMsg> getBroadcastMsgs() {
        return broadcastMsgs;
    }

    public ReplayDrawInterface getCurrentDraw() {
        return currentDraw;
    }

    public ArrayList<ReplayPageInfo> getPageInfos() {
        return pageInfos;
    }

    public ReplayPlaybackManager() {
        pageInfos = new ArrayList<>();
        drawInfos = new ArrayList<>();
        broadcastMsgs = new ArrayList<>();
    }


    public void attachDocListener(DocInnerListener docInnerListener) {
        this.docInnerListener = docInnerListener;
        this.retryCount = 0;
    }

    public void setReplayListener(DWLiveReplayListener replayListener) {
        this.replayListener = replayListener;
    }

    public void setSeekOnLoad(boolean seekOnLoad) {
        this.seekOnLoad = seekOnLoad;
    }

    public void requestMainInfo(final String code, final String token, final String userId, final String sourceId, final MainInfoCallback callback) {
        ELog.i(TAG, "requestMainInfo start");
        new ReplayMainInfoRequest(code, token, userId, sourceId, new ResponseCallback<ReplayMainInfo>() {

            @Override
            public void onSuccess(ReplayMainInfo data) {
                retryCount = 0;
                broadcastMsgs = data.getBroadcastMsgs();
                // 重置
                pageInfos.clear();
                drawInfos.clear();
                // The loaded lists replace the old ones, which were emptied just above, so a list
                // obtained earlier from getPageInfos() is now empty.
                pageInfos = data.getPageInfos();
                drawInfos = data.getDrawInfos();
                ELog.i(TAG, "requestMainInfo parse page info json  is success.");
                // Rebuilding the pending queue makes the next showPageAt start from the beginning
                // of the new timeline.
                resetPendingDraws();
                // 如果在请求后需要展示，则主动出发事件
                if (seekOnLoad) {
                    showPageAt(0);
                }

                if (callback != null) {
                    callback.onMainInfoLoaded();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Only error code 4 is retried, at most three times in a row; other codes, and the
                // fourth such failure, post a LiveErrorEvent.
                if (errorCode == 4 && retryCount < 3) {
                    retryCount++;
                    ELog.e(TAG, "request dp pageInfo failed, try again. reTryTime:" + retryCount);
                    requestMainInfo(code, token, userId, sourceId, callback);
                } else {
                    ELog.e(TAG, "request replay main info data error:" + msg + "(" + errorCode + ")");
                    CCEventBus.getDefault().post(new LiveErrorEvent(2, "get page info failed"));
                }
            }
        });
    }

    /**
     * Clears the drawings on the document, refills the pending queue with every loaded item and
     * drops queued handler work; call it before seeking backwards.
     */
    public void resetPendingDraws() {
        if (docInnerListener != null) {
            docInnerListener.onClearDrawInfo();
        }
        pendingDraws = new ArrayList<>(drawInfos);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Removes every pending item whose time is at or before the given time, remembering only the
     * last page change and the last animation among them, then applies those two. The loop stops
     * at the first later item, so it relies on pendingDraws being in ascending time order.
     */
    public void showPageAt(final long time) {
        if (docInnerListener == null || pendingDraws == null) {
            ELog.e(TAG, "showDocDraw docInnerListener is null ");
            return;
        }
        handler.removeCallbacksAndMessages(null);
        ReplayDrawInterface pendingAnimation = null;
        ReplayDrawInterface pendingPageChange = null;
        for (Iterator<ReplayDrawInterface> iterator = pendingDraws.iterator(); iterator.hasNext(); ) {
            ReplayDrawInterface item = iterator.next();
            if (item.getTime() > time) {
                break;
            } else {
                if (item instanceof ReplayPageAnimation) {
                    pendingAnimation = item;
                } else if (item instanceof ReplayPageChange) {
                    pendingPageChange = item;
                }
                iterator.remove();
            }
        }

        if (pendingPageChange != null) {
            currentDraw = pendingPageChange;
            ReplayPageChange item = (ReplayPageChange) pendingPageChange;
            // The page change's string form is what the listener receives as page data.
            String docUrl = item.toString();

            if (docInnerListener != null) {
                docInnerListener.onChangePage(DWPlayScene.REPLAY, docUrl);
            }
            try {
                if (replayListener != null) {
                    JSONObject data = new JSONObject(docUrl);
                    int width = 0, height = 0;
                    if (data.has("width")) {
                        width = data.getInt("width");
                    }
                    if (data.has("height")) {
                        height = data.getInt("height");
                    }

                }
            } catch (Exception e) {
                ELog.e(TAG, String.format("showDocDraw:%s", e.toString()));
            }
        }
        // An animation is applied only if it is not older than the page change in the same batch
        // and belongs to the same page. For example, page 2 at 10 s with a page-2 animation at 12
        // s shows both, while an animation at 8 s is skipped because the later page change
        // replaced it.
        if (pendingAnimation != null) {
            ReplayPageAnimation animationItem = (ReplayPageAnimation) pendingAnimation;
            if (pendingPageChange != null) {
                if (pendingPageChange.getTime() > animationItem.getTime()) {
                    return;
                } else {
                    if (((ReplayPageChange) pendingPageChange).getPageNum() != animationItem.getPageNum()) {
                        return;
                    }
                }
            }
            if (docInnerListener != null) {
                docInnerListener.onAnimationChange(DWPlayScene.REPLAY, animationItem.toString());
            }
        }
    }

    /**
     * Empties the loaded and pending lists and clears the handler; the listeners and broadcastMsgs
     * are kept.
     */
    public void release() {
        if (drawInfos != null) {
            drawInfos.clear();
        }
        if (pageInfos != null) {
            pageInfos.clear();
        }
        if (pendingDraws != null) {
            pendingDraws.clear();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // ---------------------------------------interface hosting-------------------------------------------------------

    public interface MainInfoCallback {
        /**
         * Called after a successful load, once the lists are replaced and, if seekOnLoad is set,
         * once the time-0 items are applied.
         */
        void onMainInfoLoaded();
    }

}
