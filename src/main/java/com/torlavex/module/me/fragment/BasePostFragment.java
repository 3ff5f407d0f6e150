/*
 * Common type for the poster fragments, so a caller can ask any poster page for its Bitmap without
 * knowing its concrete class.
 */
package com.torlavex.module.me.fragment;

import android.graphics.Bitmap;

import com.torlavex.common.mySdk.base.BaseFragment;

/**
 * 邀请海报：getShareBitmap 返回海报卡片的图，用于分享
 */
public abstract class BasePostFragment extends BaseFragment {
    public abstract Bitmap getShareBitmap();
}
