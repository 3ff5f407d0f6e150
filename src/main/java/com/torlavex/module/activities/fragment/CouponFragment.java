/*
 * Subclass of BaseFragment overriding its four hooks: getLayoutId returns 0, while initView,
 * loadData and initData have empty bodies.
 */
package com.torlavex.module.activities.fragment;

import android.view.View;

import com.torlavex.common.mySdk.base.BaseFragment;

public class CouponFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {

    }
}
