/*
 * Carries in-process refresh requests for one item position. sendRefreshBroadcast posts a local
 * broadcast, and a receiver registered for a Fragment hands the position to its RefreshListener.
 * register subscribes the receiver and attaches it to the fragment's lifecycle, so unRegister runs
 * on ON_DESTROY. setRefreshListener must be called before any broadcast arrives.
 */
package com.torlavex.module.college.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;

import timber.log.Timber;

/**
 * 刷新首页某个板块的视图
 */
public class TemplateLocalReceiver extends BroadcastReceiver implements LifecycleObserver {

  private LocalBroadcastManager localBroadcastManager;

  private RefreshListener refreshListener;
  private static final String ACTION_REFRESH = "TemplateLocalReceiver.Refresh";
  private static final String EXTRA_ITEM_POSITION = "extra_item_position";

  public static void sendRefreshBroadcast(Context context, int itemPosition) {
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
    Intent intent = new Intent();
    intent.setAction(ACTION_REFRESH);
    intent.putExtra(EXTRA_ITEM_POSITION, itemPosition);
    // sendBroadcast returns true only if some registered receiver matched the action, and that
    // result is what gets logged.
    Timber.d("sendTemplateRefreshBroadcast:%s", broadcastManager.sendBroadcast(intent));
  }

  public TemplateLocalReceiver() {
  }

  /**
   * 设置注册内容
   */
  public void register(Fragment fragment) {
    Timber.d("注册首页板块刷新:本地广播监听");
    IntentFilter filter = new IntentFilter();
    filter.addAction(ACTION_REFRESH);
    Context context = fragment.getContext();
    // Fails fast when the fragment is not attached, since getContext is null then; call register
    // only after attachment.
    Objects.requireNonNull(context);
    localBroadcastManager = LocalBroadcastManager.getInstance(context);
    localBroadcastManager.registerReceiver(this, filter);
    // Observing the lifecycle is what triggers unRegister on destroy; without it the receiver
    // would stay registered.
    fragment.getLifecycle().addObserver(this);
  }

  public void setRefreshListener(RefreshListener refreshListener) {
    this.refreshListener = refreshListener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String receiverAction = intent.getAction();
    Timber.d("TemplateLocalReceiver============================%s", receiverAction);
    if (receiverAction.equals(ACTION_REFRESH)) {
      // Throws NullPointerException on a refresh broadcast if no listener has been set.
      Objects.requireNonNull(refreshListener, "not call setTemplateRefreshReceiver()");
      // Intents without a position are ignored, so the default 0 is never delivered.
      if (intent.hasExtra(EXTRA_ITEM_POSITION)) {
        int itemPosition = intent.getIntExtra(EXTRA_ITEM_POSITION, 0);
        refreshListener.onPositionRefresh(itemPosition);
      }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void unRegister() {
    Timber.e("=======unRegister=========");
    // Null until register runs, so destroying without registering does nothing.
    if (localBroadcastManager != null) {
      Timber.e("=======解除本地广播监听=========");
      localBroadcastManager.unregisterReceiver(this);
    }
  }

  public interface RefreshListener {

    void onPositionRefresh(int itemPosition);
  }
}
