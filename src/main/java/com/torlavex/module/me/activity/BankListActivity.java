/*
 * Shows the user's bound bank cards in a pull-to-refresh list, lets the user unbind a card after
 * confirming, and can hand a chosen card back to the caller. Each refresh calls loadBankList,
 * whether it comes from a pull, from initListener, after an unbind or after a card is added. The
 * list LiveData observer then ends the refresh and fills the adapter. The type extra decides the
 * mode: startForResult puts 0, so tapping a row returns that card, while a launch without the
 * extra reads -1 and row taps do nothing.
 */
package com.torlavex.module.me.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.me.R;
import com.torlavex.module.me.adapter.BankAdapter;
import com.torlavex.module.me.data.entity.BankBean;
import com.torlavex.module.me.viewmodel.BankViewModel;

import app.ui.util.ToastUtil;

import java.util.List;

/**
 * 银行卡列表
 */
public class BankListActivity extends BaseActivity implements MyRefreshLayout.OnMyRefreshListener {
	
	/**
	 * Created in initData; its two LiveData streams carry the card list and the unbind outcome.
	 */
	private BankViewModel viewModel;
	/**
	 * Request code for AddBankActivity, checked in onActivityResult so that only a successful add
	 * triggers a reload.
	 */
	private static final int REQUEST_CODE_ADD_BANK = 10;
	
	private MyRefreshLayout refreshLayout;
	private BankAdapter adapter;
	
	/**
	 * Selection mode read from the intent: -1 means browse only, and any other value means pick
	 * and return.
	 */
	private int type;
	private TextView emptyHint;
	
	public static void startForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, BankListActivity.class);
		intent.putExtra("type", 0);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.me_activity_bank_list;
	}
	
	@Override
	public void initData() {
		viewModel = new BaseViewModelProvider(this).get(BankViewModel.class);
		// Both callbacks end a running refresh so the refresh header does not stay up after a
		// load; they rely on refreshLayout and emptyHint having been assigned in initView.
		viewModel.getBankList().observe(this, new SimpleObserver<List<BankBean>>() {
			@Override
			public void onError(int code, String message) {
				super.onError(code, message);
				if (refreshLayout.isRefreshing()) {
					refreshLayout.finishRefresh();
				}
			}
			
			@Override
			public void onSuccess(List<BankBean> data) {
				super.onSuccess(data);
				if (refreshLayout.isRefreshing()) {
					refreshLayout.finishRefresh();
				}
				// An empty list shows the hint but still goes to setNewData, which replaces any
				// rows left from an earlier load.
				if (data.isEmpty()) {
					emptyHint.setVisibility(View.VISIBLE);
				} else {
					emptyHint.setVisibility(View.GONE);
				}
				adapter.setNewData(data);
			}
		});
		
		// On a successful unbind the whole list is reloaded through initListener's autoRefresh
		// rather than one row being removed locally.
		viewModel.getUnbindResult().observe(this, new SimpleObserver<Integer>(this) {
			@Override
			public void onSuccess(Integer position) {
				super.onSuccess(position);
				ToastUtil.show("删除成功");
				initListener();
			}
		});
	}
	
	@Override
	public void initView() {
		HeaderLayout headerLayout = findViewById(R.id.container_header);
		RecyclerView recyclerView = findViewById(R.id.rv_content_list);
		emptyHint = findViewById(R.id.tv_empty_hint);
		refreshLayout = findViewById(R.id.container_refresh);
		FrameLayout addBankButton = findViewById(R.id.btn_add_bank);
		// Reads -1 when the launching intent carries no type extra.
		type = getIntent().getIntExtra("type", -1);
		
		emptyHint.setVisibility(View.GONE);
		
		headerLayout.setOnBackClickListener(view -> onBackClick(view));
		headerLayout.setTitle("银行卡列表");
		adapter = new BankAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new ListMarginDecoration(getApplicationContext()));
		// The list arrives in a single load, so only pull-down refresh is enabled.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnMyRefreshListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		
		adapter.setOnChildClickListener(new HLQuickAdapter.OnChildClickListener() {
			@Override
			public void onChildClick(HLQuickAdapter adapter, View view, int position) {
				// Unbinding asks first; the card id is read from the adapter at the clicked
				// position only once the user confirms.
				new AlertDialog.Builder(BankListActivity.this)
						.setMessage("您确定解绑此银行卡么？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								viewModel.unbindBank(BankListActivity.this.adapter.getItem(position).getId(), position);
							}
						})
						.setNegativeButton("取消", null)
						.show();
			}
		});
		
		adapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(HLQuickAdapter adapter, View view, int position) {
				// In browse mode a row tap is ignored; in pick mode the tapped BankBean is put
				// under the bean extra and returned with RESULT_OK.
				if (type == -1) {
					return;
				}
				
				BankBean data = BankListActivity.this.adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("bean", data);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		addBankButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddBankActivity.startForResult(BankListActivity.this, REQUEST_CODE_ADD_BANK);
			}
		});
	}
	
	@Override
	public void initListener() {
		// The first load and every later reload go through the refresh layout, which reaches
		// onRefresh through the listener set in initView.
		refreshLayout.autoRefresh();
	}
	
	private void onBackClick(View view) {
		finish();
	}
	
	@Override
	public void onRefresh() {
		viewModel.loadBankList();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled adds and results for other request codes leave the list unchanged.
		if (requestCode != REQUEST_CODE_ADD_BANK || resultCode != RESULT_OK) {
			return;
		}
		
		refreshLayout.autoRefresh();
	}
}
