/*
 * Downloads whiteboard draw records for replay, holding only one page's records at a time, and
 * sends those due at the current playback time to a ReplayDrawDispatcher. reset starts a
 * background thread for the global records. When onPageChanged sees a page other than currentPage,
 * it starts a page thread that fetches the shards into its own list and merges the global records
 * in; unless cancelled, the thread then publishes that list along with currentPage and a reset
 * playback cursor. Later calls for the same page dispatch records from shardIndex up to the given
 * time, and going back to an earlier page downloads it again. onPageChanged waits for
 * globalLoaded, and reset needs the config and hosts that start2 sets to null.
 */
package com.bokecc.sdk.mobile.live.replay.animation;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.HttpUtils;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.message.ReplayUrlConfig.ReplayUrlParams;
import com.bokecc.sdk.mobile.live.replay.data.ReplayDrawDispatcher;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载回放静态数据类
 */
@Deprecated
public class ReplayPageDrawLoader implements PageCallback {

    public final static String TAG = "d";

    private ReplayPageDrawLoaderPageTask pageTask;

    private ReplayPageDrawLoaderGlobalTask globalTask;

    /**
     * Shared by reset and the page threads; a failed shard request moves it on, so later requests
     * start from the host that was switched to.
     */
    private int hostIndex = 0; // 服务器列表游标
    private List<String> hostList; // 主机列表

    private String path; // 地址

    private List<ReplayDrawData> globalDraws; // 全局白板数据

    /**
     * The list published by the last page thread that was not cancelled; inside the task a field
     * of the same name shadows this one.
     */
    private List<ReplayDrawData> pageDraws; // 单页白板数据

    private ReplayUrlParams config;

    private final ReplayDrawDispatcher drawCallback; // 分发白板数据的类

    private String placeholderRegex = "\\$\\{[\\w]*\\}";

    /**
     * Set by a page thread right after pageDraws when it publishes; onPageChanged dispatches only
     * while this matches the requested page.
     */
    private volatile ReplayStaticPageInfo currentPage;

    // 全局白板数据是否已处理完毕
    private boolean globalLoaded = false;

    /**
     * Position in pageDraws of the first record not yet dispatched; set to 0 when a new list is
     * published and by stop.
     */
    private int shardIndex = 0; // 当前页白板数据的播放下标

    public ReplayPageDrawLoader(List<String> _hosts, String _path,
                                ReplayUrlParams config_, ReplayDrawDispatcher drawCallback_) {
        hostList = _hosts;
        path = _path;
        config = config_;
        drawCallback = drawCallback_;
        hostIndex = 0;
    }

    /**
     * Fetches the global records on its own thread with at most two requests and, unless
     * cancelled, sets globalLoaded even if nothing was loaded.
     */
    public class ReplayPageDrawLoaderGlobalTask extends CancellableThread {

        private final String url;

        public ReplayPageDrawLoaderGlobalTask(String url) {
            this.url = url;
        }

        /**
         * retryCount counts failed attempts; an empty response at 1 recurses with 2, which stops
         * with globalLoaded set.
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
                downloadGlobalDraws(url, retryCount + 1); // 重试
            } else {
                List<ReplayDrawData> datas = new ArrayList<ReplayDrawData>();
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

                    if (cancelled) {
                        return;
                    }
                    globalDraws.addAll(datas);
                }
                globalLoaded = true;
                ELog.i(TAG, " download globle finish");

            }
        }

        @Override
        public void run() {
            ELog.i(TAG, "start download globle");
            downloadGlobalDraws(url, 0);
        }
    }

    /**
     * Fetches every shard of one page in order through recursion. The results are added to the
     * task's own pageDraws list, and the merge with the global draws follows; the list is
     * published to the loader when the task ends without being cancelled.
     */
    public class ReplayPageDrawLoaderPageTask extends CancellableThread {

        /**
         * Inside this class it shadows the loader's playback shardIndex; here it is the shard
         * being fetched and the value put into ${index}.
         */
        public int shardIndex = 0; // 当前页白板数据分片指针
        public ReplayStaticPageInfo pageInfo;
        private List<ReplayDrawData> pageDraws; // 本任务下载的单页白板数据


        public ReplayPageDrawLoaderPageTask(ReplayStaticPageInfo pageInfo) {

            this.pageInfo = pageInfo;
        }

        /**
         * Uses this task's own pageInfo and shardIndex, so each task builds its URLs without
         * shared download state. Example: "${docId}/${pageNum}/${index}" with doc "a", page 2 and
         * shard 1 becomes "a/2/1".
         */
        private String replacePlaceholders(String input) {
            String pattern = placeholderRegex;
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(input);
            while (m.find()) {
                String current = m.group(0);
                if (current.contains("docId")) {
                    input = input.replace(current, pageInfo.getDocId());
                } else if (current.contains("pageNum")) {
                    input = input.replace(current, pageInfo.getPageNum() + "");
                } else if (current.contains("index")) {
                    input = input.replace(current, shardIndex + "");
                }
            }
            return input;
        }

        /**
         * Always leaves a non-null list, so a page whose shards all failed is published as empty
         * and is not requested again while it stays current.
         */
        private void finishPageDownload() {
            ELog.i(TAG, "download draw Finish");

            // 排序
            if (pageDraws == null) {
                pageDraws = new ArrayList<ReplayDrawData>();
            }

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
                // Each global draw is inserted before the first page draw whose time is the same
                // or later. Inserting at i moves the current element forward, and i and pageLen
                // are increased to match. Global draws that are later than every page draw are
                // appended.
                List<ReplayDrawData> rest = new ArrayList<ReplayDrawData>();
                rest.addAll(globalDraws);

                // Example: page times 5, 10 and global times 3, 7, 12 give 3, 5, 7, 10, 12.
                int pageLen = pageDraws.size();
                for (int i = 0; i < pageLen; i++) { // 遍历page_draws
                    ReplayDrawData elt = pageDraws.get(i);
                    for (Iterator<ReplayDrawData> iter = rest.iterator(); iter
                            .hasNext(); ) { // 遍历剩下的global_draws
                        ReplayDrawData ggelt = iter.next();

                        // 把比该值小的数据都插入该值前面
                        if (ggelt.getTime() <= elt.getTime()) {
                            pageDraws.add(i, ggelt); // 插入
                            i++;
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

        }

        public ReplayStaticPageInfo getPageInfo() {
            return pageInfo;
        }

        private String buildUrl() {
            return replacePlaceholders(config.pageDrawPath);
        }

        /**
         * index counts attempts on the current shard, not its position, which is shardIndex. Up to
         * three retries move hostIndex on; after the fourth failure the shard is skipped and the
         * next one starts with a count of 0. Every retry and every shard is a nested call, so the
         * stack grows with both.
         */
        public void downloadShard(int index) {
            if (cancelled) {
                return;
            }

            String url = hostList.get(hostIndex) + path
                    + buildUrl();
            String response = HttpUtils.get(url, 5000);

            if (TextUtils.isEmpty(response)) {
                // 下载失败
                ELog.e(TAG, "downLoadDraw    onFailure ");

                if (index < 3) {
                    // 重试3次
                    if (cancelled) {
                        return;
                    }
                    index++;
                    hostIndex++;
                    if (hostIndex >= hostList.size()) {
                        hostIndex = 0;
                    }
                    downloadShard(index);
                } else {
                    // 看看有没有没下过的分片
                    shardIndex++;
                    // A skipped last shard still ends in finishPageDownload, so the records of the
                    // other shards are kept.
                    if (shardIndex < pageInfo.getDrawShardCount()) {
                        if (cancelled) {
                            return;
                        }
                        downloadShard(0);
                    } else {
                        // 一页的下载结束
                        finishPageDownload();
                    }

                }

            } else {
                // 下载成功
                ELog.i(TAG, "downLoadDraw    onSuccess ");

                // 解析json数据
                List<ReplayDrawData> drawList = new ArrayList<ReplayDrawData>();
                try {

                    if (cancelled) {
                        return;
                    }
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
                if (cancelled) {
                    return;
                }
                pageDraws.addAll(drawList);

                // 看看有没有没下过的分片
                shardIndex++;

                if (shardIndex < pageInfo.getDrawShardCount()) {
                    downloadShard(0);
                } else {
                    // 一页的下载结束
                    finishPageDownload();
                }
            }

        }

        @Override
        public void run() {
            // A missing page or one without shards returns without publishing; pageTask still
            // holds this task, so onPageChanged treats the page as in progress and starts no other
            // task for it.
            if (pageInfo == null) {
                return;
            }
            if (pageInfo.getDrawShardCount() <= 0) {
                return;
            }

            ELog.i(TAG, "start download draw");
            shardIndex = 0;
            downloadShard(0);

            // A task cancelled by onPageChanged or start2 does not publish its list.
            if (cancelled) {
                return;
            }
            // The cursor is reset so the new list is played from its first record.
            ReplayPageDrawLoader.this.pageDraws = pageDraws;
            ReplayPageDrawLoader.this.shardIndex = 0;
            currentPage = pageInfo;
        }
    }

    @Override
    public void start2() {
        hostList = null;
        path = null;
        config = null;
        hostIndex = 0;
        currentPage = null;
        if (pageDraws != null) {
            pageDraws.clear();
        }
        globalDraws = null;

        if (pageTask != null) {
            pageTask.cancel();
            pageTask = null;
        }

        if (globalTask != null) {
            globalTask.cancel();
            globalTask = null;
        }
    }

    @Override
    public void reset() {
        // The global URL uses the current hostIndex, which page threads also move on failure;
        // without a global path, playback is released at once.
        if (!TextUtils.isEmpty(config.globalDrawPath)) {
            final String url = hostList.get(hostIndex) + path + config.globalDrawPath;

            globalTask = new ReplayPageDrawLoaderGlobalTask(url);
            globalTask.start();
        } else {
            globalLoaded = true;
        }
    }

    @Override
    public void stop() {
        // 重置播放下标
        shardIndex = 0;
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

        // A fetch is needed when no list is published or the published one belongs to another
        // document or page. A running task for the same page is left alone, and one for another
        // page is cancelled and replaced; the old list stays until the new task publishes.
        if (currentPage == null || !currentPage.getDocId().equals(mCurrentStaticPageInfo.getDocId()) || currentPage.getPageNum() != mCurrentStaticPageInfo.getPageNum() || pageDraws == null) {
            if (pageTask == null) {
                pageTask = new ReplayPageDrawLoaderPageTask(mCurrentStaticPageInfo);
                pageTask.start();
            } else {
                if (pageTask.getPageInfo().getDocId().equals(mCurrentStaticPageInfo.getDocId()) && pageTask.getPageInfo().getPageNum() == mCurrentStaticPageInfo.getPageNum()) {
                    // 当前页正在下载数据
                } else {
                    pageTask.cancel();
                    pageTask = null;
                    pageTask = new ReplayPageDrawLoaderPageTask(mCurrentStaticPageInfo);
                    pageTask.start();
                }
            }
            return;
        }

        if (currentPage != null && pageDraws != null) {
            if (pageDraws.size() > 0) {
                // Example: times 3, 5, 7, 10 with shardIndex 1 and repeat 7 send 5 and 7 and leave
                // shardIndex at 3; once every record is sent it equals the list size, and later
                // calls send nothing.
                List<ReplayDrawData> draw_to_show = new ArrayList<ReplayDrawData>();

                // Draws from shardIndex up to the playback time are sent, and shardIndex moves
                // past each draw that is sent.
                for (int i = shardIndex; i < pageDraws.size(); i++) {
                    // 找到了最近一个未播放的点,之前的中间点要全部显示
                    ReplayDrawData elt = pageDraws.get(i);

                    if (elt.getTime() > repeat) {
                        shardIndex = i; // 这里只更新shardIndex的值,没有++操作
                        break;
                    }
                    // 只添加index在shardIndex和当前repeat最近的数据,因为之前的刚才已经画过了
                    draw_to_show.add(elt);
                    shardIndex = i + 1;
                }

                if (draw_to_show.size() > 0) {
                    drawCallback.dispatchDraws(draw_to_show);
                }
            }
        }
    }

    @Override
    public void onPagesLoaded(List<ReplayStaticPageInfo> pagesInfo) {
    }
}
