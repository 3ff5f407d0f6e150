/*
 * Downloads whiteboard draw records for replay and sends the ones due at the current playback time
 * to a ReplayDrawDispatcher. reset starts a background thread that fetches one shared global list.
 * When onPageChanged gets a page that is not cached, it starts a thread that fetches that page's
 * shards one after another; once the page is cached, it dispatches the page's records up to the
 * given time instead. Finished pages are kept in pageDrawCache by document id and page number,
 * each with the global records merged in by time and with its own playback index. onPageChanged
 * does nothing until onPagesLoaded has created the cache and the global fetch has ended or been
 * skipped, and reset needs the config, hosts and downloadInfo that start2 sets to null, so it must
 * run before start2.
 */
package com.bokecc.sdk.mobile.live.replay.animation;

import android.text.TextUtils;
import android.util.SparseArray;

import com.bokecc.sdk.mobile.live.HttpUtils;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.message.ReplayUrlConfig.ReplayUrlParams;
import com.bokecc.sdk.mobile.live.replay.data.ReplayDrawDispatcher;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDownloadDrawInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载回放静态数据类
 */
@Deprecated
public class ReplayDrawLoader implements PageCallback {

    public final static String TAG = "c";

    /**
     * Shared download state for the page thread: current page, shard index, host index, retry
     * count and status. Status 0 lets onPageChanged start a page thread, and 1, set there, blocks
     * further starts until finishPageDownload sets 0 again.
     */
    private ReplayDownloadDrawInfo downloadInfo;

    private ReplayDrawLoaderPageTask pageTask;

    private ReplayDrawLoaderGlobalTask globalTask;

    private List<String> hostList; // 主机列表

    private String path; // 地址

    /**
     * Written only by the global thread, already sorted by time; finishPageDownload merges it into
     * every page list.
     */
    private List<ReplayDrawData> globalDraws; // 全局白板数据

    /**
     * Collects the records of each shard of the page being fetched; finishPageDownload hands this
     * list to the cache and sets the field to null so the next page starts a new list.
     */
    private List<ReplayDrawData> pageDraws; // 单页白板数据

    private ReplayUrlParams config;

    private final ReplayDrawDispatcher drawCallback; // 分发白板数据的类

    /**
     * docId, then pageNum, to the records and playback index of that page; null until
     * onPagesLoaded and again after start2, and onPageChanged returns early while it is null.
     */
    private Map<String, SparseArray<ReplayStaticDrawData>> pageDrawCache;

    /**
     * Matches ${name} tokens whose name is word characters; a token whose name contains docId,
     * pageNum or index is replaced, any other token is left as it is.
     */
    private String placeholderRegex = "\\$\\{[\\w]*\\}";

    // 全局白板数据是否已处理完毕
    private boolean globalLoaded = false;

    /**
     * Only stores the arguments; nothing is fetched until reset and onPageChanged are called.
     */
    public ReplayDrawLoader(List<String> _hosts, String _path,
                            ReplayUrlParams config_, ReplayDrawDispatcher drawCallback_) {
        hostList = _hosts;
        path = _path;
        config = config_;
        drawCallback = drawCallback_;

        downloadInfo = new ReplayDownloadDrawInfo();
    }

    /**
     * Fetches the global record list on its own thread and, unless cancelled, sets globalLoaded
     * even when every attempt fails, so page playback is not held back by a missing global list.
     */
    public class ReplayDrawLoaderGlobalTask extends CancellableThread {

        private final String url;

        public ReplayDrawLoaderGlobalTask(String url) {
            this.url = url;
        }

        /**
         * retryCount counts failed attempts, so at most two requests are made: an empty response
         * at 0 recurses with 1, and a second empty response reaches 2 and gives up.
         */
        private void downloadGlobalDraws(String url, int retryCount) {
            if (cancelled) {
                return;
            }

            if (retryCount >= 2) {
                globalLoaded = true;
                return;
            }

            String response = HttpUtils.get(url, 5000);
            if (cancelled) {
                return;
            }

            if (TextUtils.isEmpty(response)) {
                downloadGlobalDraws(url, retryCount + 1);
            } else {
                List<ReplayDrawData> datas = new ArrayList<ReplayDrawData>();
                // A parse error stops the loop but keeps the records read before it, so a
                // half-read array still counts as loaded.
                try {
                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jso = ja.getJSONObject(i);
                        ReplayDrawData draw = new ReplayDrawData(jso);
                        datas.add(draw);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A response that yields no records keeps any earlier global list.
                if (datas.size() > 0) {
                    if (globalDraws == null) {
                        globalDraws = new ArrayList<ReplayDrawData>();
                    }

                    // 首先清除之前的数据
                    globalDraws.clear();

                    Collections.sort(datas, new Comparator<ReplayDrawData>() {
                        @Override
                        public int compare(ReplayDrawData lhs,
                                           ReplayDrawData rhs) {

                            Integer lhs_time = lhs.getTime();
                            Integer rhs_time = rhs.getTime();

                            return lhs_time.compareTo(rhs_time);
                        }
                    });

                    // A task cancelled while sorting does not write its records.
                    if (cancelled) {
                        return;
                    }

                    globalDraws.addAll(datas);
                }

                globalLoaded = true;
                ELog.i(TAG, "download draw globle finish");
            }
        }

        @Override
        public void run() {
            ELog.i(TAG, "start download globle ");
            downloadGlobalDraws(url, 0);
        }
    }

    /**
     * Fetches every shard of one page on its own thread, writing progress into the loader's
     * downloadInfo and records into the loader's pageDraws, and ends in finishPageDownload.
     */
    public class ReplayDrawLoaderPageTask extends CancellableThread {

        private final ReplayStaticPageInfo pageInfo;

        public ReplayDrawLoaderPageTask(final ReplayStaticPageInfo pageInfo) {

            this.pageInfo = pageInfo;
        }

        /**
         * Values come from downloadInfo, not from this task's pageInfo, so downloadDraws must
         * store the current page first. Example: "${docId}/${pageNum}/${index}.json" with doc "a",
         * page 2 and shard 0 becomes "a/2/0.json". String.replace swaps every copy of a token at
         * once while the matcher keeps scanning the original text.
         */
        private String replacePlaceholders(String input) {
            String pattern = placeholderRegex;
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(input);
            while (m.find()) {
                String current = m.group(0);
                if (current.contains("docId")) {
                    input = input.replace(current, downloadInfo.getCurrentReplayStaticPageInfo().getDocId());
                } else if (current.contains("pageNum")) {
                    input = input.replace(current, downloadInfo.getCurrentReplayStaticPageInfo().getPageNum() + "");
                } else if (current.contains("index")) {
                    input = input.replace(current, downloadInfo.getDownloadIndex() + "");
                }
            }
            return input;
        }

        /**
         * Recurses once per request: a failure retries the same shard on the next host up to three
         * times and then skips it, and a success moves on to the next shard. Shards run from
         * downloadIndex to drawShardCount - 1, and the last one leads to finishPageDownload.
         * Example: with three shards and shard 1 failing four times, the records of shards 0 and 2
         * are stored and shard 1 is left out.
         */
        private void downloadDraws(ReplayStaticPageInfo pageInfo) {
            if (cancelled) {
                return;
            }

            // 判断是否有分片
            if (pageInfo.getDrawShardCount() <= 0) {
                // A page without shards still goes through finishPageDownload so that the status
                // returns to 0.
                finishPageDownload();
                return;
            }

            // Stored before buildUrl, which reads the docId and pageNum from here.
            downloadInfo.setCurrentReplayStaticPageInfo(pageInfo);
            // The host index is not reset between shards or pages, so a host switched to after a
            // failure stays in use.
            String host = hostList
                    .get(downloadInfo.getCurrentRequestHostIndex());
            String url = host + path + buildUrl();
            String response = HttpUtils.get(url, 5000);
            if (cancelled) {
                return;
            }

            if (TextUtils.isEmpty(response)) {
                ELog.e(TAG, "downLoadDraw    onFailure ");
                if (downloadInfo == null) {
                    // 没有下载信息情况下 退出下载分片
                    return;
                }
                if (downloadInfo.getRetryCount() < 3) {
                    // 重试3次
                    downloadInfo.setRetryCount(downloadInfo.getRetryCount() + 1);

                    // Wraps around: with two hosts, index 1 goes back to 0.
                    int index = downloadInfo.getCurrentRequestHostIndex() + 1;
                    if (index >= hostList.size()) {
                        index = 0;
                    }

                    downloadInfo.setCurrentRequestHostIndex(index);

                    downloadDraws(downloadInfo.getCurrentReplayStaticPageInfo());

                } else {

                    // Cleared before moving on so the next shard gets its own three retries.
                    downloadInfo.setRetryCount(0);

                    // 看看有没有没下过的分片
                    if (downloadInfo.getDownloadIndex() < (downloadInfo
                            .getCurrentReplayStaticPageInfo().getDrawShardCount() - 1)) {
                        downloadInfo.setDownloadIndex(downloadInfo
                                .getDownloadIndex() + 1);

                        downloadDraws(downloadInfo.getCurrentReplayStaticPageInfo());

                    } else {

                        finishPageDownload();

                    }
                }

            } else {
                // A success clears the count, so failures on this shard do not reduce the retries
                // of the next one.
                downloadInfo.setRetryCount(0);

                List<ReplayDrawData> drawList = new ArrayList<ReplayDrawData>();
                try {
                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jso = ja.getJSONObject(i);

                        ReplayDrawData draw = new ReplayDrawData(jso);

                        drawList.add(draw);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 保存下载数据
                if (pageDraws == null) {
                    pageDraws = new ArrayList<ReplayDrawData>();
                }
                // Shards are appended in request order; sorting happens once in
                // finishPageDownload.
                pageDraws.addAll(drawList);

                // 看看有没有没下过的分片
                if (downloadInfo != null) {
                    if (downloadInfo.getDownloadIndex() < (downloadInfo
                            .getCurrentReplayStaticPageInfo().getDrawShardCount() - 1)) {
                        downloadInfo.setDownloadIndex(downloadInfo
                                .getDownloadIndex() + 1);

                        downloadDraws(downloadInfo.getCurrentReplayStaticPageInfo());

                    } else {
                        finishPageDownload();
                    }
                }
            }
        }

        /**
         * Sorts the collected records, merges the global list in, stores the result in the cache
         * and then resets downloadInfo so onPageChanged may start the next page thread.
         */
        private void finishPageDownload() {
            ELog.i(TAG, "download draw Finish");

            if (cancelled) {
                return;
            }

            // Read once, since start2 may clear these fields from another thread.
            Map<String, SparseArray<ReplayStaticDrawData>> cache = pageDrawCache;
            ReplayDownloadDrawInfo info = downloadInfo;
            if (cache == null || info == null) {
                return;
            }

            // 排序
            if (pageDraws != null) {
                if (pageDraws.size() > 2) {
                    Collections.sort(pageDraws, new Comparator<ReplayDrawData>() {
                        @Override
                        public int compare(ReplayDrawData lhs,
                                           ReplayDrawData rhs) {

                            Integer lhs_time = lhs.getTime();
                            Integer rhs_time = rhs.getTime();

                            return lhs_time.compareTo(rhs_time);
                        }
                    });
                }

                // 把global_draws混合进去
                if (globalDraws != null && globalDraws.size() > 0) {
                    // Example: page times 5, 10 and global times 3, 7, 12 give 3, 5, 7, 10, 12,
                    // where 12 is appended after the loop. add(i++, ...) inserts at i and moves i
                    // on together with the page record that was at i, so the inner loop keeps
                    // comparing against that same record.
                    List<ReplayDrawData> rest = new ArrayList<ReplayDrawData>();
                    rest.addAll(globalDraws);

                    int pageLen = pageDraws.size();
                    for (int i = 0; i < pageLen; i++) { // 遍历page_draws
                        ReplayDrawData elt = pageDraws.get(i);
                        for (Iterator<ReplayDrawData> iter = rest.iterator(); iter.hasNext(); ) { // 遍历剩下的global_draws
                            ReplayDrawData ggelt = iter.next();

                            // 把比该值小的数据都插入该值前面
                            if (ggelt.getTime() <= elt.getTime()) {
                                pageDraws.add(i++, ggelt); // 插入
                                pageLen++; // 长度更新
                                iter.remove(); // 从rest里移除
                            }
                        }
                    }

                    // 剩下的添加在本列表的最后
                    if (rest.size() > 0) {
                        pageDraws.addAll(rest);
                    }
                }

                // 合并后有一个全局的列表,包含page数据

                SparseArray<ReplayStaticDrawData> map = null;
                // Entries are created on first use; an existing page entry keeps its playback
                // index and only its list is replaced.
                if (cache.get(info.getCurrentReplayStaticPageInfo().getDocId()) != null) {
                    map = cache.get(info.getCurrentReplayStaticPageInfo().getDocId());
                } else {
                    map = new SparseArray<ReplayStaticDrawData>();
                    cache.put(info.getCurrentReplayStaticPageInfo().getDocId(), map);
                }

                if (map.get(info.getCurrentReplayStaticPageInfo().getPageNum()) == null) {
                    map.put(info.getCurrentReplayStaticPageInfo().getPageNum(), new ReplayStaticDrawData());
                }
                ReplayStaticDrawData replayStaticDrawData = map.get(info.getCurrentReplayStaticPageInfo().getPageNum());
                replayStaticDrawData.setDrawDataList(pageDraws);
            }

            // The shard index goes back to 0 so the next page starts at its first shard.
            info.setStatus(0);
            info.setRetryCount(0);

            info.setDownloadIndex(0);
            info.setCurrentPageNum(0);

            // The cache now owns the list, so the next page must collect into a new one.
            pageDraws = null;
        }

        private String buildUrl() {
            // config.pageDrawPath holds the per-page path with placeholders; host and base path
            // are put in front of it by downloadDraws.
            return replacePlaceholders(config.pageDrawPath);
        }

        @Override
        public void run() {
            ELog.i(TAG, "start download draw");
            this.downloadDraws(pageInfo);
        }
    }


    @Override
    public void start2() {
        hostList = null;
        path = null;
        config = null;
        pageDrawCache = null;
        downloadInfo = null;
        globalDraws = null;

        if (globalTask != null) {
            globalTask.cancel();
            globalTask = null;
        }

        if (pageTask != null) {
            pageTask.cancel();
            pageTask = null;
        }
    }

    @Override
    public void reset() {
        // The global URL uses the host at downloadInfo's current index; without a global path,
        // page playback is released at once by marking the global data as loaded.
        if (!TextUtils.isEmpty(config.globalDrawPath)) {
            final String url = hostList.get(downloadInfo
                    .getCurrentRequestHostIndex())
                    + path
                    + config.globalDrawPath;

            globalTask = new ReplayDrawLoaderGlobalTask(url);
            globalTask.start();
        } else {
            globalLoaded = true;
        }
    }

    @Override
    public void stop() {
        if (pageDrawCache != null) {
            Iterator<Map.Entry<String, SparseArray<ReplayStaticDrawData>>> iterator = pageDrawCache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SparseArray<ReplayStaticDrawData>> next = iterator.next();
                SparseArray<ReplayStaticDrawData> map = next.getValue();
                if (map != null) {
                    for (int i = 0; i < map.size(); i++) {
                        ReplayStaticDrawData replayStaticDrawData = map.get(map.keyAt(i));
                        replayStaticDrawData.setIndex(0);
                    }
                }
            }
        }
    }

    @Override
    public void onPageChanged(long repeat, ReplayStaticPageInfo mCurrentStaticPageInfo) {
        if (mCurrentStaticPageInfo == null) {
            ELog.e(TAG, "showDoc currentPageChange is null ");
            return;
        }

        if (!globalLoaded) {
            return;
        }

        if (pageDrawCache == null) {
            return;
        }

        // A page counts as missing when either map level or its list is absent. A task is started
        // only while the status is 0; while it is 1 the request is dropped, not queued, and the
        // page is requested again on a later call.
        if (pageDrawCache.get(mCurrentStaticPageInfo.getDocId()) == null || pageDrawCache.get(mCurrentStaticPageInfo.getDocId()).get(mCurrentStaticPageInfo.getPageNum()) == null || pageDrawCache.get(mCurrentStaticPageInfo.getDocId()).get(mCurrentStaticPageInfo.getPageNum()).getDrawDataList() == null) {
            if (downloadInfo.getStatus() == 0) {
                downloadInfo.setStatus(1);
                if (pageTask != null) {
                    pageTask.cancel();
                    pageTask = null;
                }

                pageTask = new ReplayDrawLoaderPageTask(mCurrentStaticPageInfo);
                pageTask.start();
            }

            return;
        }

        if (drawCallback == null) {
            return;
        }

        List<ReplayDrawData> datas = pageDrawCache.get(mCurrentStaticPageInfo.getDocId()).get(mCurrentStaticPageInfo.getPageNum()).getDrawDataList();

        List<ReplayDrawData> draw_to_show = new ArrayList<ReplayDrawData>();
        // index is this page's count of records already sent. Example: times 3, 5, 7, 10 with
        // index 1 and repeat 7 send 5 and 7 and set index to 3; a later call with repeat 12 sends
        // 10.
        int index = pageDrawCache.get(mCurrentStaticPageInfo.getDocId()).get(mCurrentStaticPageInfo.getPageNum()).getIndex();
        if (index >= datas.size()) {
            return;
        }
        for (int i = index; i < datas.size(); i++) {
            ReplayDrawData elt = datas.get(i);

            // The list is sorted by time, so the first later record ends the batch.
            if (elt.getTime() > repeat) {
                break;
            }

            draw_to_show.add(elt);
        }

        if (draw_to_show.size() > 0) {
            pageDrawCache.get(mCurrentStaticPageInfo.getDocId()).get(mCurrentStaticPageInfo.getPageNum()).setIndex(index + draw_to_show.size());
            drawCallback.dispatchDraws(draw_to_show);
        }
    }

    @Override
    public void onPagesLoaded(List<ReplayStaticPageInfo> pagesInfo) {
        // Creates the empty cache that onPageChanged needs; calling it again discards every cached
        // page.
        pageDrawCache = new HashMap<String, SparseArray<ReplayStaticDrawData>>();
    }
}
