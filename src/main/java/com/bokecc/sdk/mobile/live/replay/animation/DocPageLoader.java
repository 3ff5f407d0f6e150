/*
 * Fetches a document's page list on a worker thread and releases pages one at a time as replay
 * time advances. The worker walks the address list once, retrying failures on the next host, and
 * merges each parsed batch into allPages. The first batch after startLoading is sorted by time and
 * its earliest page is announced right away. Once every address is done, finishLoading sorts all
 * pages, reports them and copies them into pendingPages. updatePage then takes pages from the
 * front of that list.
 */
package com.bokecc.sdk.mobile.live.replay.animation;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.HttpUtils;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.message.ReplayUrlConfig;
import com.bokecc.sdk.mobile.live.replay.data.ReplayDrawDispatcher;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDownloadPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文档页面加载器
 */
@Deprecated
public class DocPageLoader {
  public static final String TAG = "h";
  /**
   * May be null; every callback is guarded, so loading and paging still run without a listener.
   */
  private final ReplayDrawDispatcher dataListener;

  /**
   * Holds the host index, address index and retry count for the running load; startLoading
   * replaces it.
   */
  private ReplayDownloadPageInfo downloadPageInfo;
  private final String docPath;
  private final List<String> hostList;
  private final List<ReplayUrlConfig.AddressInfo> addressList;
  private List<ReplayStaticPageInfo> allPages;
  /**
   * True only until the first batch of a load is merged, so only that batch triggers an early sort
   * and page change.
   */
  private boolean needSort = false;  // 是否需要排序
  private ReplayStaticPageInfo currentPage;
  /**
   * Sorted pages not yet shown; updatePage removes them, while allPages keeps the full list.
   */
  private List<ReplayStaticPageInfo> pendingPages;
  private PageLoadTask loadTask;  // 页面加载任务

  /**
   * 页面加载任务
   */
  public class PageLoadTask extends CancellableThread {
    private PageLoadTask() {
    }

    @Override
    public void run() {
      ELog.i(TAG, "start download page");
      loadFromUrl(hostList.get(downloadPageInfo.getCurrentRequestHostIndex()) + docPath
          + addressList.get(downloadPageInfo.getCurrentRequestHAddressIndex()).path);
    }

    /**
     * 从URL加载页面
     */
    private void loadFromUrl(final String requestUrl) {
      // The checks before and after the blocking request let a cancelled task neither start a
      // request nor use its result.
      if (cancelled) return;
      String result = HttpUtils.get(requestUrl, 5000);
      if (cancelled) return;
      if (TextUtils.isEmpty(result)) {  // 加载失败
        // Each address gets up to 3 extra tries, each on the next host, wrapping to 0. With 2
        // hosts starting at host 0, failures move to hosts 1, 0 and 1. The fourth failure resets
        // the count and moves to the next address on the current host.
        if (downloadPageInfo.getRetryCount() < 3) {  // 重试
          int index = downloadPageInfo.getCurrentRequestHostIndex() + 1;
          if (index >= hostList.size()) index = 0;
          downloadPageInfo.setCurrentRequestHostIndex(index);
          downloadPageInfo.setRetryCount(downloadPageInfo.getRetryCount() + 1);
          loadFromUrl(hostList.get(downloadPageInfo.getCurrentRequestHostIndex()) + docPath
              + addressList.get(downloadPageInfo.getCurrentRequestHAddressIndex()).path);
        } else {
          downloadPageInfo.setRetryCount(0);
          if (downloadPageInfo.getCurrentRequestHAddressIndex() < addressList.size() - 1) {
            downloadPageInfo.setCurrentRequestHAddressIndex(downloadPageInfo.getCurrentRequestHAddressIndex() + 1);
            loadFromUrl(hostList.get(downloadPageInfo.getCurrentRequestHostIndex()) + docPath
                + addressList.get(downloadPageInfo.getCurrentRequestHAddressIndex()).path);
          } else {
            // With every address exhausted, loading ends with whatever pages earlier addresses
            // gave, possibly none.
            finishLoading();
          }
        }
      } else {  // 加载成功
        List<ReplayStaticPageInfo> pageList = new ArrayList<>();
        try {
          JSONArray jsonArray = new JSONArray(result);
          JSONObject obj;
          for (int i = 0; i < jsonArray.length(); i++) {
            obj = jsonArray.getJSONObject(i);
            pageList.add(new ReplayStaticPageInfo(obj));
          }
        } catch (Exception e) {
          // A bad element ends parsing, but pages parsed before it are still merged by the finally
          // block.
          e.printStackTrace();
        } finally {
          mergePages(pageList);
        }
        downloadPageInfo.setRetryCount(0);
        // The host index is kept, so the next address starts on the host that last answered.
        if (downloadPageInfo.getCurrentRequestHAddressIndex() < addressList.size() - 1) {
          downloadPageInfo.setCurrentRequestHAddressIndex(downloadPageInfo.getCurrentRequestHAddressIndex() + 1);
          loadFromUrl(hostList.get(downloadPageInfo.getCurrentRequestHostIndex()) + docPath
              + addressList.get(downloadPageInfo.getCurrentRequestHAddressIndex()).path);
        } else {
          finishLoading();
        }
      }
    }

    /**
     * 合并页面
     * @param pageList 新加载的页面列表
     */
    private void mergePages(List<ReplayStaticPageInfo> pageList) {
      // Keeps a cancelled task from adding pages to the list of a newer load.
      if (cancelled) return;

      List<ReplayStaticPageInfo> pages = allPages;
      if (pages == null)
        allPages = pages = new ArrayList<>();
      pages.addAll(pageList);

      if (needSort && pages.size() > 0) {  // 需要排序
        Collections.sort(pages, new Comparator<ReplayStaticPageInfo>() {
          @Override
          public int compare(ReplayStaticPageInfo lhs, ReplayStaticPageInfo rhs) {
            Integer t1 = lhs.getTime();
            Integer t2 = rhs.getTime();
            return t1.compareTo(t2);
          }
        });
        if (dataListener != null) {
          // The earliest page of the first batch is shown before the other addresses finish.
          currentPage = pages.get(0);
          dataListener.onPageChange(currentPage);
        }
        needSort = false;
      }
    }

    /**
     * 完成加载
     */
    private void finishLoading() {
      if (cancelled) return;

      // 进行一次排序
      List<ReplayStaticPageInfo> pages = allPages;
      // Batches from later addresses are appended unsorted, so a full sort by time is needed here.
      if (pages != null && pages.size() > 0) {
        Collections.sort(pages, new Comparator<ReplayStaticPageInfo>() {
          @Override
          public int compare(ReplayStaticPageInfo lhs, ReplayStaticPageInfo rhs) {
            Integer t1 = lhs.getTime();
            Integer t2 = rhs.getTime();
            return t1.compareTo(t2);
          }
        });
      }

      if (dataListener != null) {
        // pages is null if no request succeeded, since only a successful response creates
        // allPages.
        dataListener.onPageListLoaded(pages);
      }

      // 初始化 pendingPages
      List<ReplayStaticPageInfo> pending = pendingPages;
      if (pending != null) {
        pending.clear();
      }
      // A separate copy, so consuming pending pages leaves allPages intact for resetPendingPages.
      pendingPages = pending = new ArrayList<>();
      if (pages != null && pages.size() > 0) {
        pending.addAll(pages);
      }

      ELog.i(TAG, "download page finish");
    }
  }

  public DocPageLoader(List<String> hostList, List<ReplayUrlConfig.AddressInfo> addressList,
                       String docPath, ReplayDrawDispatcher dataListener) {
    this.hostList = hostList;
    this.addressList = addressList;
    this.docPath = docPath;
    this.dataListener = dataListener;
  }

  /**
   * 重置文档信息
   */
  public void resetPendingPages() {
    ELog.i(TAG, "resetDocInfo");
    if (pendingPages != null) {
      pendingPages.clear();
      pendingPages = null;
    }
    // Refills the queue from allPages so pages already passed can be announced again.
    pendingPages = new ArrayList<>();
    if (allPages != null && allPages.size() > 0) {
      pendingPages.addAll(allPages);
    }
  }

  /**
   * 开始读取
   */
  public void startLoading() {
    needSort = true;
    downloadPageInfo = new ReplayDownloadPageInfo();
    // Cancelling the old task and dropping its pages keeps two loads from merging into the same page list.
    if (loadTask != null) {
      loadTask.cancel();
      loadTask = null;
    }
    // Cleared after the old task is cancelled, so the new task starts from an empty list.
    allPages = null;
    loadTask = new PageLoadTask();
    loadTask.start();
  }

  /**
   * 获取当前页数据
   */
  public ReplayStaticPageInfo getCurrentPage() {
    return currentPage;
  }

  /**
   * 更新页面
   */
  public void updatePage(long time) {
    // Removes every leading page whose time is at or before the given time and keeps the last as
    // the page to show. With pending times 0, 5 and 10 and time 7, pages 0 and 5 are removed, 5 is
    // shown and 10 stays. An earlier time finds nothing to show until resetPendingPages refills
    // the queue.
    if (pendingPages != null && pendingPages.size() > 0) {
      Iterator<ReplayStaticPageInfo> iterator = pendingPages.iterator();
      ReplayStaticPageInfo pageInfo = null;
      while (iterator.hasNext()) {
        ReplayStaticPageInfo staticPage = iterator.next();
        if (staticPage.getTime() > time) break;
        iterator.remove();
        pageInfo = staticPage;
      }
      // Pages are consumed even when the callback is then skipped because doc id and page number
      // match the current page.
      if (pageInfo != null) {
        // 判断是否与当前页面一致，防止多次回调
        if (currentPage != null && currentPage.getDocId().equals(pageInfo.getDocId()) && currentPage.getPageNum() == pageInfo.getPageNum())
          return;
        currentPage = pageInfo;
        if (dataListener != null) {
          dataListener.onPageChange(pageInfo);
        }
      }
    }
  }

  /**
   * 停止加载，释放资源
   */
  public void stop() {
    // After this, getCurrentPage returns null and updatePage does nothing until a new load
    // finishes.
    needSort = true;
    allPages = null;
    pendingPages = null;
    currentPage = null;

    if (loadTask != null) {
      loadTask.cancel();
      loadTask = null;
    }
  }
}
