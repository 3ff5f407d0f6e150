/*
 * Hosts the college home screen. When the view is set up, it puts a new CollegeHomeFragment into
 * the content container, tagged with the fragment's simple class name. Listener and data setup do
 * nothing.
 */
package com.torlavex.module.college;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.module.college.fragment.CollegeHomeFragment;

public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_main;
    }

    @Override
    public void initView() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        CollegeHomeFragment fragment = new CollegeHomeFragment();
        // replace, not add, means a repeated initView leaves one fragment in the container instead
        // of stacking copies.
        transaction.replace(R.id.container_content, fragment, CollegeHomeFragment.class.getSimpleName());
        transaction.commit();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
