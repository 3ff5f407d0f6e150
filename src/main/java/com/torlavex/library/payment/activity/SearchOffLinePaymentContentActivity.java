/*
 * Lets the user search offline-payment targets and pick one to return to the caller. initListener
 * loads the first unfiltered page. An IME search action stores the typed text in keyword and
 * reloads from the first page, and load-more asks for the next page with that same keyword. On a
 * page result, the first page replaces the list and sets the loading wrapper's state, and later
 * pages are appended. Tapping a row returns the chosen OfflineTargetBean under the bean extra with
 * RESULT_OK.
 */
package com.torlavex.library.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ViewLineDecoration;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.common.mySdk.widget.SearchBarLayout;
import com.torlavex.library.payment.R;
import com.torlavex.library.payment.adapter.OffLinePaymentContentAdapter;
import com.torlavex.library.payment.data.entity.OfflineTargetBean;
import com.torlavex.library.payment.viewmodel.OffLinePaymentViewModel;

import app.loading.core.impl.LoadingManager;

import java.util.List;

public class SearchOffLinePaymentContentActivity extends BaseActivity implements MyRefreshLayout.OnMyLoadMoreListener {

    private OffLinePaymentViewModel viewModel;
    private OffLinePaymentContentAdapter contentAdapter;

    private SearchBarLayout searchBar;
    private MyRefreshLayout refreshLayout;
    private RecyclerView contentList;

    private LoadingManager.LoadingHelper loadHolder;

    /**
     * Starts empty to match the first unfiltered load, and only the IME search action changes it;
     * text typed without pressing search does not affect load-more.
     */
    private String keyword = "";

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchOffLinePaymentContentActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The search bar's submit button closes the screen with no result, so the caller gets
     * RESULT_CANCELED.
     */
    private void onSubmitClick(View view) {
        finish();
    }

    @Override
    public void onLoadMore() {
        // Load-more uses the keyword of the last search, so later pages stay filtered.
        this.viewModel.loadTargets(false, this.keyword);
    }

    @Override
    public void initListener() {
        // Needs initData to have created viewModel; the empty keyword gives the unfiltered first
        // page.
        this.viewModel.loadTargets(true, "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_activity_search_offline_payment_content;
    }

    @Override
    public void initData() {
        this.viewModel = new BaseViewModelProvider(this).get(OffLinePaymentViewModel.class);
        this.viewModel.getTargetPage().observe(this, new SimpleObserver<PageBean<OfflineTargetBean>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Any error, from the first page or a later one, switches the whole wrapper to the
                // failed state.
                loadHolder.showLoadFailed();
            }

            @Override
            public void onSuccess(PageBean<OfflineTargetBean> pageBean) {
                super.onSuccess(pageBean);
                // The last-page flag reaches the refresh layout before the rows are handled, so
                // load-more stops once the final page arrives.
                refreshLayout.finishLoading(pageBean.isLastPage());
                List<OfflineTargetBean> beans = pageBean.getRows();
                if (pageBean.isFirstPage()) {
                    // An empty first page shows the empty state and does not clear the adapter.
                    if (beans.isEmpty()) {
                        loadHolder.showEmpty();
                    } else {
                        contentAdapter.setNewData(beans);
                        loadHolder.showLoadSuccess();
                    }
                } else {
                    // Later pages are appended as they are, even when empty.
                    contentAdapter.addData(beans);
                }
            }
        });
    }

    @Override
    public void initView() {
        this.contentAdapter = new OffLinePaymentContentAdapter();
        this.searchBar = findViewById(R.id.container_search_bar);
        this.refreshLayout = findViewById(R.id.container_refresh);
        this.contentList = findViewById(R.id.rv_content);
        // The loading, empty and failed states are drawn by this wrapper around the refresh
        // layout.
        this.loadHolder = LoadingManager.getDefault().wrap(this.refreshLayout);

        this.contentList.setAdapter(this.contentAdapter);
        this.contentList.addItemDecoration(new ViewLineDecoration());
        this.contentList.setLayoutManager(new LinearLayoutManager(this));

        this.refreshLayout.setOnMyLoadMoreListener(this);
        this.searchBar.setSubmitVisible(true);
        this.searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action loads a page, but true is returned for every action, so
                // all of them are consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadHolder.showLoading();
                    keyword = v.getText().toString();
                    viewModel.loadTargets(true, keyword);
                }
                return true;
            }
        });
        this.contentAdapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View v, int position) {
                OfflineTargetBean targetBean = contentAdapter.getItem(position);
                Intent intent = new Intent();
                // putExtra only accepts the bean if it is Parcelable or Serializable, and the
                // caller reads it back under the bean key.
                intent.putExtra("bean", targetBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        this.searchBar.setOnSubmitClickListener(this::onSubmitClick);
        this.searchBar.showKeyboard();
    }

}
