package com.bokecc.sdk.mobile.live.replay.animation;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;

import java.util.List;

/**
 * 页面回调接口
 */
@Deprecated
public interface PageCallback {
  /**
   * 页面列表加载完成
   * @param pageList 页面列表
   */
  void onPagesLoaded(final List<ReplayStaticPageInfo> pageList);

  /**
   * 页面发生变化
   * @param time 当前时间
   * @param currentPage 当前页面
   */
  void onPageChanged(long time, ReplayStaticPageInfo currentPage);

  /**
   * Calling order and meaning are not defined by this interface.
   */
  void start2();

  void reset();

  void stop();
}
