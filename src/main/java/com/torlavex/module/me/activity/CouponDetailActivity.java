/*
 * Activity built on BaseActivity that supplies the me_activity_coupon_detial layout through
 * getLayoutId and leaves initView, initData and loadData with empty bodies.
 */
package com.torlavex.module.me.activity;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.module.me.R;

public class CouponDetailActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.me_activity_coupon_detial;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }
}
