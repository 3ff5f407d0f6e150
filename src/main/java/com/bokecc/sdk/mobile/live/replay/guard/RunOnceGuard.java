/*
 * Lets only one caller win: tryAcquire atomically flips a flag from false to true, so only the
 * first call returns true.
 */
package com.bokecc.sdk.mobile.live.replay.guard;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一次性守卫 - 确保某个操作只执行一次
 */
public class RunOnceGuard {
  private static final String TAG = "a";

  private final AtomicBoolean started = new AtomicBoolean(false);

  /**
   * 尝试获取执行权限
   * @return true 表示获取成功，可以执行；false 表示已经执行过
   */
  public boolean tryAcquire() {
    return started.compareAndSet(false, true);
  }
}
