/*
 * Base for screens. A subclass supplies its layout id and overrides only the hooks it needs. Every
 * hook is empty except initStatusBar, and onCreate calls them in a fixed order.
 */
package com.torlavex.common.mySdk.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.torlavex.common.mySdk.R;

/**
 * Base screen. onCreate runs the hooks in this order: initConfig, setContentView(getLayoutId()),
 * initStatusBar (immersionBar is created just before it), initView, initViewModel, initData,
 * initListener, loadData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so settings that must come before the content view belong
        // here. immersionBar is still null at this point.
        initConfig();
        setContentView(getLayoutId());
        immersionBar = ImmersionBar.with(this);
        initStatusBar();
        // From here on the layout is set, so views can be looked up. Data loading runs last, after
        // the listeners exist.
        initView();
        initViewModel();
        initData();
        initListener();
        loadData();
    }

    public abstract int getLayoutId();

    public void initConfig() {
    }

    /**
     * White status bar with dark text above the content; screens that draw under the status bar
     * override it.
     */
    public void initStatusBar() {
        immersionBar.fitsSystemWindows(true).barColor(R.color.white).statusBarDarkFont(true).init();
    }

    public void initView() {
    }

    public void initViewModel() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void loadData() {
    }

    public void startTargetActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }
}
