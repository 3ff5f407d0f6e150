/*
 * Requests Android runtime permissions for an Activity and reports one combined outcome through
 * ResultCallback, either PERMISSION_GRANTED or PERMISSION_DENIED. Below Android M the current
 * grant state is checked and reported at once. From M on, permissions that are already granted are
 * also reported at once; otherwise a headless PermissionRequestFragment is added to the Activity.
 * That fragment asks the system in onCreate, then in onRequestPermissionsResult removes itself and
 * folds the per-permission results into a single value. The callback may therefore run
 * synchronously or later, when the result arrives, and callers must handle both.
 */
package com.torlavex.module.college.cclive.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查权限
 *
 */
public class Permissions {

  /** 检查权限状态 **/
  private static int checkPermissionStatus(Context context, String permission) {
    // Delegates to ContextCompat; the multi-permission check uses this, while the
    // single-permission path uses isPermissionGranted below.
    return ContextCompat.checkSelfPermission(context, permission);
  }

  /** 检查权限状态 **/
  private static boolean isPermissionGranted(Context context, String permission) {
    // Checks against this process's own pid and uid, so the answer reflects what the running app
    // currently holds.
    int r = context.checkPermission(permission, Process.myPid(), Process.myUid());
    return r == PackageManager.PERMISSION_GRANTED;
  }

  /** 检查多个权限状态 **/
  private static boolean areAllPermissionsGranted(Context context, String... permissions) {
    // Collects every denied permission, but only whether the list ends up empty is used, so an
    // empty permissions array counts as all granted.
    List<String> disgrantedPermissions = new ArrayList<>();
    for (String permission : permissions) {
      int r = checkPermissionStatus(context, permission);
      if (r != PackageManager.PERMISSION_GRANTED) {
        disgrantedPermissions.add(permission);
      }
    }
    return disgrantedPermissions.size() == 0;
  }

  /**
   * 权限申请
   *
   * @param activity activity
   * @param permission 单个权限
   * @param callback 返回值结果
   */
  public static void requestPermission(Activity activity, String permission,
      final Permissions.ResultCallback<Integer> callback) {
    // Runtime prompts exist only from M on; earlier, permissions are fixed at install, so the
    // current state is reported without asking.
    if (VERSION.SDK_INT >= VERSION_CODES.M) {
      requestSinglePermission(activity, permission, callback);
    } else {
      if (isPermissionGranted(activity, permission)) {
        callback.accept(PackageManager.PERMISSION_GRANTED);
      } else {
        callback.accept(PackageManager.PERMISSION_DENIED);
      }
    }
  }

  /**
   * 权限申请
   *
   * @param activity activity
   * @param permissions 多个权限
   * @param callback 返回值结果
   */
  public static void requestPermissions(Activity activity, String[] permissions,
      final Permissions.ResultCallback<Integer> callback) {
    if (VERSION.SDK_INT >= VERSION_CODES.M) {
      requestMultiplePermissions(activity, permissions, callback);
    } else {
      if (areAllPermissionsGranted(activity, permissions)) {
        callback.accept(PackageManager.PERMISSION_GRANTED);
      } else {
        callback.accept(PackageManager.PERMISSION_DENIED);
      }
    }
  }

  /**
   * 权限申请
   *
   * @param activity activity
   * @param permission 单个权限
   * @param callback 返回值结果
   */
  @RequiresApi(VERSION_CODES.M)
  public static void requestSinglePermission(Activity activity, String permission,
      final Permissions.ResultCallback<Integer> callback) {
    FragmentManager fragmentManager = activity.getFragmentManager();

    // Skips the fragment when the permission is already granted, so the callback fires immediately
    // without a system dialog.
    boolean permissionGranted = isPermissionGranted(activity, permission);
    if (!permissionGranted) {
      // commitAllowingStateLoss lets the fragment be added even after the Activity has saved its
      // state, instead of throwing.
      fragmentManager.beginTransaction().add(new PermissionRequestFragment(new String[]{permission},
          callback), null).commitAllowingStateLoss();
    } else {
      callback.accept(PackageManager.PERMISSION_GRANTED);
    }
  }

  /**
   * 权限申请
   *
   * @param activity activity
   * @param permissions 多个权限
   * @param callback 返回值结果
   */
  @RequiresApi(VERSION_CODES.M)
  public static void requestMultiplePermissions(Activity activity, String[] permissions,
      final Permissions.ResultCallback<Integer> callback) {
    FragmentManager fragmentManager = activity.getFragmentManager();

    // One denied permission is enough to request the whole array again, including the ones already
    // granted.
    boolean permissionGranted = areAllPermissionsGranted(activity, permissions);
    if (!permissionGranted) {
      fragmentManager.beginTransaction()
          .add(new PermissionRequestFragment(permissions, callback), null)
          .commitAllowingStateLoss();
    } else {
      callback.accept(PackageManager.PERMISSION_GRANTED);
    }
  }

  /**
   * 结果返回值
   **/
  public interface ResultCallback<T> {

    void accept(T value);
  }

  /**
   * Headless fragment that carries one permission request: it asks in onCreate, and in
   * onRequestPermissionsResult it removes itself and then reports.
   */
  @RequiresApi(VERSION_CODES.M)
  public static class PermissionRequestFragment extends Fragment {

    @Nullable
    private final String[] permissions;

    @Nullable
    private final Permissions.ResultCallback<Integer> callback;

    /**
     * No-argument form for the framework's recreation of the fragment; with both fields null it
     * neither requests nor reports.
     */
    public PermissionRequestFragment() {
      super();
      this.permissions = null;
      this.callback = null;
    }

    @SuppressLint("ValidFragment")
    public PermissionRequestFragment(@NonNull String[] permissions,
        @NonNull Permissions.ResultCallback<Integer> callback) {
      super();
      this.permissions = permissions;
      this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if (permissions != null) {
        // Request code 0 is not checked in the result handler, since each fragment instance issues
        // one request from onCreate.
        requestPermissions(permissions, 0);
      }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
      Activity activity = getActivity();
      if (activity == null) {
        return;
      }
      // Removed before reporting so the fragment does not linger in the Activity; if the Activity
      // is already gone, neither the removal nor the callback happens.
      activity.getFragmentManager().beginTransaction().remove(this).commit();

      if (callback != null) {
        // An empty result array, as when the request is interrupted, returns without calling the
        // callback, so the caller gets no answer.
        if (grantResults.length == 0) {
          return;
        }
        // Stops at the first denial: results {GRANTED, DENIED} yield PERMISSION_DENIED, and only
        // all-GRANTED results yield PERMISSION_GRANTED.
        boolean allGranted = true;
        for (int grantResult : grantResults) {
          if (grantResult != PackageManager.PERMISSION_GRANTED) {
            allGranted = false;
            break;
          }
        }

        callback.accept(allGranted ? PackageManager.PERMISSION_GRANTED
            : PackageManager.PERMISSION_DENIED);
      }
    }
  }
}
