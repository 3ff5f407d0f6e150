/*
 * Lists ways to earn points and routes each tapped row to where that action happens. Rows come
 * from GetScoreWayAdapter, and the click handler chooses a destination by row position alone. The
 * adapter's row order and the switch cases must therefore stay in step.
 */
package com.torlavex.module.me.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.decoration.MarginDecoration;
import com.torlavex.common.mySdk.decoration.PaddingDecoration;
import com.torlavex.common.mySdk.decoration.ViewLineDecoration;
import com.torlavex.common.mySdk.entity.EntranceBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.me.R;
import com.torlavex.module.me.adapter.GetScoreWayAdapter;

import app.base.AppServices;

public class GetScoreWayActivity extends BaseActivity {
	
	@Override
	public int getLayoutId() {
		return R.layout.me_activity_get_score_way;
	}
	
	@Override
	public void initData() {
	
	}
	
	@Override
	public void initStatusBar() {
		// Sets up the immersive status bar for this page with keyboard handling enabled.
		immersionBar = ImmersionBar.with(this);
		immersionBar.keyboardEnable(true).init();
	}
	
	@Override
	public void initView() {
		ImageView backButton = findViewById(R.id.img_back);
		RecyclerView recyclerView = findViewById(R.id.rv_content);
		HLQuickAdapter<EntranceBean> adapter = new GetScoreWayAdapter();
		
		backButton.setOnClickListener(view -> {
			onBackClick(view);
		});
		// Three decorations stack on the list: divider lines, then a margin, then a padding, each
		// added with the values shown.
		recyclerView.addItemDecoration(new ViewLineDecoration());
		recyclerView.addItemDecoration(new MarginDecoration(this, 8, 8, 8, 0));
		recyclerView.addItemDecoration(new PaddingDecoration(this, 0, 0, 0, 8));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(HLQuickAdapter adapter, View view, int position) {
				// Rows 0 and 2 switch the main screen to tabs 2 and 3, row 1 opens a page through
				// the page service, and row 3 opens MyInvitationCodeActivity; any other position
				// does nothing.
				switch (position) {
					case 0: {
						AppServices.getInstance().getMainRouter().switchTab(view.getContext(), 2);
						break;
					}
					
					case 1: {
						AppServices.getInstance().getPageService().open(view.getContext(), "");
						break;
					}
					
					case 2: {
						AppServices.getInstance().getMainRouter().switchTab(view.getContext(), 3);
						break;
					}
					
					case 3: {
						GetScoreWayActivity.this.startTargetActivity(MyInvitationCodeActivity.class);
						break;
					}
				}
			}
		});
	}
	
	@Override
	public void initListener() {
	
	}
	
	private void onBackClick(View view) {
		finish();
	}
}
