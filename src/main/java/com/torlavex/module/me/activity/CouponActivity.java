/*
 * Activity built on BaseActivity whose only behaviour is supplying the me_activity_coupon layout
 * resource; initView, initData and loadData stay empty.
 */
package com.torlavex.module.me.activity;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.module.me.R;

public class CouponActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.me_activity_coupon;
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
