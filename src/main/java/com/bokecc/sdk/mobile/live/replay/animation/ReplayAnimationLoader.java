/*
 * Downloads replay animation records on a background thread and hands them out as playback time
 * advances. Each URL is host plus path plus address, and the thread walks every address in turn,
 * rotating hosts on failures. Parsed records collect in allAnimations. After the last address they
 * are sorted by time and copied into playbackAnimations. onTimeChanged then removes records whose
 * time has passed and dispatches the latest of them, and resetDocInfo refills playbackAnimations
 * from the full list. Both lists are written by the download thread and read from the caller's
 * thread.
 */
package com.bokecc.sdk.mobile.live.replay.animation;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.HttpUtils;
import com.bokecc.sdk.mobile.live.message.ReplayUrlConfig;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.replay.data.ReplayDrawDispatcher;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDownloadPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class ReplayAnimationLoader {

    public static final String TAG = "a";
    private final String path;
    private final List<String> hosts;
    private final List<ReplayUrlConfig.Address> addresses;
    private final ReplayDrawDispatcher callback;
    private List<ReplayStaticPageAnimation> allAnimations;
    private List<ReplayStaticPageAnimation> playbackAnimations;
    private ReplayDownloadPageInfo pageInfo;
    private AnimationDownloadThread downloadThread;

    public ReplayAnimationLoader(List<String> hosts, List<ReplayUrlConfig.Address> addresses, String path, ReplayDrawDispatcher callback) {
        this.hosts = hosts;
        this.addresses = addresses;
        this.path = path;
        this.callback = callback;
    }

    public void startDownload() {
        pageInfo = new ReplayDownloadPageInfo();
        // Cancelling the old thread and dropping its animations keeps two downloads from merging.
        if (downloadThread != null) {
            downloadThread.cancel();
        }
        allAnimations = null;
        // The first URL uses the indexes of the fresh pageInfo, which the thread then advances
        // through its retry and address steps.
        downloadThread = new AnimationDownloadThread(hosts.get(pageInfo.getCurrentRequestHostIndex()) + path + addresses.get(pageInfo.getCurrentRequestHAddressIndex()).address);
        downloadThread.start();
    }

    /**
     * Relies on playbackAnimations being sorted ascending by time, so the loop stops at the first
     * later record. With times 1000, 3000 and 8000 and time 5000, the first two are removed and
     * only the 3000 record is dispatched; 8000 waits for a later call. Nothing is dispatched
     * before finishDownload or resetDocInfo has built the list, or after release.
     */
    public void onTimeChanged(long time) {
        if (playbackAnimations == null || playbackAnimations.size() <= 0) {
            return;
        }

        ReplayStaticPageAnimation animation = null;
        Iterator<ReplayStaticPageAnimation> iterator = playbackAnimations.iterator();
        while (iterator.hasNext()) {
            ReplayStaticPageAnimation tempAnimation = iterator.next();
            if (tempAnimation.getTime() <= time) {
                animation = tempAnimation;
                iterator.remove();
            } else {
                break;
            }
        }
        if (animation != null && callback != null) {
            callback.dispatchAnimation(animation);
        }
    }

    /**
     * Copies allAnimations into a new playback list, so records already removed by onTimeChanged
     * become available again. With no downloaded records the list is empty but not null.
     */
    public void resetDocInfo() {
        ELog.i(TAG, "resetDocInfo");
        if (playbackAnimations != null) {
            playbackAnimations.clear();
            playbackAnimations = null;
        }
        playbackAnimations = new ArrayList<>();
        if (allAnimations != null && allAnimations.size() > 0) {
            playbackAnimations.addAll(allAnimations);
        }
    }

    /**
     * Afterwards onTimeChanged returns at once because playbackAnimations is null. The thread
     * itself stops only at its next cancelled check.
     */
    public void release() {
        allAnimations = null;
        playbackAnimations = null;
        if (downloadThread != null) {
            downloadThread.cancel();
            downloadThread = null;
        }
    }

    public class AnimationDownloadThread extends CancellableThread {

        private final String url;

        public AnimationDownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            ELog.i(TAG, "start download animation");

            requestAnimations(url);
        }

        /**
         * Calls itself for every retry and every next address, so each download is one chain of
         * nested calls. The chain ends in finishDownload or in a return after cancellation.
         */
        private void requestAnimations(String url) {
            if (cancelled) {
                return;
            }
            String response = HttpUtils.get(url, 5000);
            // Checking again after the blocking get lets a thread cancelled during the request
            // stop without touching shared state.
            if (cancelled) {
                return;
            }
            if (TextUtils.isEmpty(response)) {
                // 失败时先轮换 host 重试，超过次数后换下一个地址
                if (pageInfo.getRetryCount() < 3) {
                    int currentRequestHost = pageInfo.getCurrentRequestHostIndex() + 1;
                    if (currentRequestHost >= hosts.size()) {
                        currentRequestHost = 0;
                    }
                    pageInfo.setCurrentRequestHostIndex(currentRequestHost);
                    pageInfo.setRetryCount(pageInfo.getRetryCount() + 1);
                    requestAnimations(hosts.get(pageInfo.getCurrentRequestHostIndex()) + path + addresses.get(pageInfo.getCurrentRequestHAddressIndex()).address);
                    return;
                } else {
                    pageInfo.setRetryCount(0);
                }

                if (pageInfo.getCurrentRequestHAddressIndex() < addresses.size() - 1) {
                    pageInfo.setCurrentRequestHAddressIndex(pageInfo.getCurrentRequestHAddressIndex() + 1);
                    requestAnimations(hosts.get(pageInfo.getCurrentRequestHostIndex()) + path + addresses.get(pageInfo.getCurrentRequestHAddressIndex()).address);
                } else {
                    finishDownload();
                }
                return;
            }

            List<ReplayStaticPageAnimation> animations = new ArrayList<ReplayStaticPageAnimation>();
            // A parse error stops at the failing element, but the finally block still adds the
            // records parsed before it.
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ReplayStaticPageAnimation animation = new ReplayStaticPageAnimation(object);
                    animations.add(animation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                addAnimations(animations);
            }

            // Success and exhausted failure both advance to the next address, so the addresses are
            // visited once each, in order, with finishDownload after the last.
            pageInfo.setRetryCount(0);
            if (pageInfo.getCurrentRequestHAddressIndex() < addresses.size() - 1) {
                pageInfo.setCurrentRequestHAddressIndex(pageInfo.getCurrentRequestHAddressIndex() + 1);
                requestAnimations(hosts.get(pageInfo.getCurrentRequestHostIndex()) + path + addresses.get(pageInfo.getCurrentRequestHAddressIndex()).address);
            } else {
                finishDownload();
            }
        }

        private void addAnimations(List<ReplayStaticPageAnimation> animations) {
            // Skipped when cancelled, so a stale thread cannot append to the list that a newer
            // download has started.
            if (cancelled) {
                return;
            }
            List<ReplayStaticPageAnimation> all = allAnimations;
            if (all == null) {
                allAnimations = all = new ArrayList<>();
            }
            all.addAll(animations);
        }

        private void finishDownload() {
            if (cancelled) {
                return;
            }
            List<ReplayStaticPageAnimation> all = allAnimations;
            if (all != null && all.size() > 0) {
                // The early break in onTimeChanged depends on this ascending time order.
                Collections.sort(all, new Comparator<ReplayStaticPageAnimation>() {
                    @Override
                    public int compare(ReplayStaticPageAnimation lhs, ReplayStaticPageAnimation rhs) {
                        return Integer.valueOf(lhs.getTime()).compareTo(rhs.getTime());
                    }
                });
            }

            List<ReplayStaticPageAnimation> playback = playbackAnimations;
            if (playback != null) {
                playback.clear();
            }
            // A fresh full copy means playback starts again from the first record.
            playbackAnimations = playback = new ArrayList<>();
            if (all != null && all.size() > 0) {
                playback.addAll(all);
            }

            ELog.i(TAG, "download animation finish");
        }

    }

}
