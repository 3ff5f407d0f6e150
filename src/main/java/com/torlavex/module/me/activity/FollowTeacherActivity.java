/*
 * Shows the user's followed teachers by placing a FollowTeacherFragment in the content container,
 * under a header whose back button closes the page.
 */
package com.torlavex.module.me.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.me.R;
import com.torlavex.module.me.fragment.FollowTeacherFragment;

public class FollowTeacherActivity extends BaseActivity {
	
	private HeaderLayout header;
	private FrameLayout contentContainer;
	
	@Override
	public int getLayoutId() {
		return R.layout.me_activity_my_follow_teacher;
	}
	
	@Override
	public void initData() {
	
	}
	
	/**
	 * Looks up the header and container; initView calls this first because the header is used
	 * right after.
	 */
	private void initViews() {
		header = findViewById(R.id.container_header);
		contentContainer = findViewById(R.id.container_content_info);
	}
	
	@Override
	public void initView() {
		initViews();
		header.setOnBackClickListener(view -> onBackClick(view));
		header.setTitle("我的关注");
		
		// replace removes whatever fragment is in the container and tags the new one with its
		// simple class name, so findFragmentByTag can find it later; commit schedules the
		// transaction rather than running it at once.
		FragmentManager fgMgr = getSupportFragmentManager();
		FragmentTransaction ft = fgMgr.beginTransaction();
		ft.replace(R.id.container_content_info, new FollowTeacherFragment(), FollowTeacherFragment.class.getSimpleName());
		ft.commit();
	}
	
	@Override
	public void initListener() {
	
	}
	
	private void onBackClick(View view) {
		finish();
	}
}
