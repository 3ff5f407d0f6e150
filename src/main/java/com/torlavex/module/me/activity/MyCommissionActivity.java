/*
 * Shows the user's commission summary and a paged list of commission records, filtered by a chosen
 * date and sort type. initView binds the views and sets up the list and the loading wrapper around
 * the refresh layout. initData creates ScoreOrCommissionRecordViewModel and observes its records
 * and its analysis. initListener then shows loading, resets the date filter to the current date
 * and requests the analysis, so it needs both of the others to have run first. Record pages arrive
 * through the records observer, which replaces the list on a first page and appends later pages; a
 * successful withdrawal returns through onActivityResult and reruns initListener.
 */
package com.torlavex.module.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.MarginDecoration;
import com.torlavex.common.mySdk.decoration.PaddingDecoration;
import com.torlavex.common.mySdk.decoration.ViewLineDecoration;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.me.R;
import com.torlavex.module.me.adapter.CommissionRecordAdapter;
import com.torlavex.module.me.data.entity.CommissionRecordBean;
import com.torlavex.module.me.viewmodel.ScoreOrCommissionRecordViewModel;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import app.loading.core.impl.LoadingManager;
import app.core.module.ui.picker.PickerUtil;
import app.lib.common.core.ui.dialog.PopupHelper;
import app.ui.util.DateUtil;

import java.util.List;

import theme.support.content.res.ColorUtil;

/**
 * 我的佣金
 */

public class MyCommissionActivity extends BaseActivity implements
        View.OnClickListener, MyRefreshLayout.OnMyLoadMoreListener {

    private TextView titleText, showRuleText;
    private ImageView backImage;
    private TextView totalCommissionText, drawableCommissionText, deductedText,
            withdrawButton, monthCommissionText, timeMonthText, totalCommissionValueText;

    private RecyclerView recyclerView;
    private MyRefreshLayout refreshLayout;
    private CommissionRecordAdapter adapter;
    private LoadingManager.LoadingHelper loadingHelper;
    private ScoreOrCommissionRecordViewModel viewModel;

    /**
     * Created on the first tap of the rule text and reused on later taps.
     */
    private PopupHelper popupHelper;
    private final int pageSize = 10;

    private TextView totalTimeCommissionText, totalSummaryText, selectedDateText, selectedSortTypeText;
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.me_activity_my_commission;
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.tv_title);
        showRuleText = findViewById(R.id.tv_show_rule);
        backImage = findViewById(R.id.img_back);

        totalCommissionText = findViewById(R.id.tv_text_total_commission);
        drawableCommissionText = findViewById(R.id.tv_able_draw_commission);
        deductedText = findViewById(R.id.tv_deducted_value);
        withdrawButton = findViewById(R.id.tv_apply_withdraw);

        monthCommissionText = findViewById(R.id.tv_month_commission);
        timeMonthText = findViewById(R.id.tv_time_month);
        totalCommissionValueText = findViewById(R.id.tv_total_commission);
        totalTimeCommissionText = findViewById(R.id.tv_total_time_commission);

        totalSummaryText = findViewById(R.id.tv_total_summary);
        selectedDateText = findViewById(R.id.tv_selected_date);
        selectedSortTypeText = findViewById(R.id.tv_selected_sort_type);
        recyclerView = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.container_refresh);


        titleText.setText("我的佣金");

        adapter = new CommissionRecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new ViewLineDecoration());
        recyclerView.addItemDecoration(new MarginDecoration(this, 16, 0, 16, 0));
        recyclerView.addItemDecoration(new PaddingDecoration(this, 0, 8, 0, 8));

        refreshLayout.setOnMyLoadMoreListener(this);
        // Pull-to-refresh is off (the screen has no refresh listener); load-more pages the records.
        refreshLayout.setEnableRefresh(false);

        // Sort starts at "全部" and the date text at the current date, matching the filter that
        // initListener sets.
        selectedSortTypeText.setText("全部");
        selectedDateText.setText(DateUtil.getCurrentDateText());

        // Wrapping the refresh layout makes the loading, empty and failed views cover the whole
        // record list area.
        loadingHelper = LoadingManager.getDefault().wrap(refreshLayout);

        backImage.setOnClickListener(this);

        showRuleText.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        selectedDateText.setOnClickListener(this);
        selectedSortTypeText.setOnClickListener(this);
        // Tapping a record opens a dialog whose message is the record's title; the OK button only
        // dismisses it.
        adapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                new AlertDialog.Builder(MyCommissionActivity.this)
                        .setTitle("记录明细")
                        .setMessage(MyCommissionActivity.getAdapter(MyCommissionActivity.this).getItem(position).getTitle())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });
    }

    @Override
    public void onLoadMore() {
        viewModel.loadRecords(false, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the request code passed to WithDrawActivity.startForResult below. Only a RESULT_OK
        // return reruns initListener, which reloads the summary and also resets the date filter
        // and its text to the current date, dropping a date the user had picked.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // 刷新页面
            initListener();
        }
    }

    @Override
    public void onClick(View v) {

        if (v == showRuleText) {
            if (popupHelper == null) {
                popupHelper = new PopupHelper(MyCommissionActivity.this);
            }
            popupHelper.show(6);
        } else if (v == backImage) {
            finish();
        } else if (v == selectedDateText) {
            PickerUtil.showDatePicker(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The chosen option index becomes display text, and that same text is
                    // converted back to the value the view model filters on. The label and the
                    // filter therefore both follow PickerUtil's mapping.
                    String selectedDate = PickerUtil.getDateText(options1);
                    getSelectedDateText(MyCommissionActivity.this).setText(selectedDate);
                    // Load-more is finished with false, as the error path also does, before the
                    // filter changes, so any last-page state from the old filter is cleared.
                    MyCommissionActivity.getRefreshLayout(MyCommissionActivity.this).finishLoading(false);
                    MyCommissionActivity.getViewModel(MyCommissionActivity.this).setDateFilter(PickerUtil.toDateValue(selectedDate));
                }
            });
        } else if (v == selectedSortTypeText) {
            // The picker opens on option 0. The selected index yields both the shown label and the
            // sort value passed to the view model.
            PickerUtil.showSortTypePicker(this, 0, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    MyCommissionActivity.getRefreshLayout(MyCommissionActivity.this).finishLoading(false);
                    MyCommissionActivity.getSelectedSortTypeText(MyCommissionActivity.this).setText(PickerUtil.getSortTypeText(options1));
                    MyCommissionActivity.getViewModel(MyCommissionActivity.this).setSortType(PickerUtil.getSortTypeValue(options1));
                }
            });
        } else if (v == withdrawButton) {
            // Uses the same request code 10 that onActivityResult checks.
            WithDrawActivity.startForResult(this, 10);
        }
    }

    @Override
    public void initListener() {
        // Uses loadingHelper from initView and viewModel from initData, so both must already
        // exist.
        loadingHelper.showLoading();

        userId = UserCache.getInstance(getApplicationContext()).getUserCache().getId();
        selectedDateText.setText(DateUtil.getCurrentDateText());
        // Resetting the filter together with its text on every call keeps the shown date and the
        // filtered date in step.
        viewModel.setDateFilter(DateUtil.getCurrentDate());
        // Only the summary is requested directly here; its result reaches showAnalysisInfo through
        // the analysis observer.
        viewModel.loadAnalysis();
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(ScoreOrCommissionRecordViewModel.class);
        viewModel.getRecordsLiveData().observe(this, new SimpleObserver<PageBean<CommissionRecordBean.RecordInfo>>() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                getLoadingHelper(MyCommissionActivity.this).showLoadFailed();
                getRefreshLayout(MyCommissionActivity.this).finishLoading(false);
            }

            @Override
            public void onSuccess(PageBean<CommissionRecordBean.RecordInfo> data) {
                super.onSuccess(data);
                List<CommissionRecordBean.RecordInfo> recordInfoList = data.getRows();
                // isLastPage tells the refresh layout whether to offer more pages; after a last
                // page no further load-more is offered.
                getRefreshLayout(MyCommissionActivity.this).finishLoading(data.isLastPage());
                // The summary shows the total row count reported by the page, not the number of
                // rows loaded so far.
                setTotalCount(MyCommissionActivity.this, data.getTotalRow());
                if (data.isFirstPage()) {
                    // A first page clears the old rows before anything else, so a new filter's
                    // results start from an empty list. An empty first page shows the empty view
                    // instead of the list.
                    getAdapter(MyCommissionActivity.this).removeAll();
                    if (recordInfoList.isEmpty()) {
                        getLoadingHelper(MyCommissionActivity.this).showEmpty();
                    } else {
                        getLoadingHelper(MyCommissionActivity.this).showLoadSuccess();
                        getAdapter(MyCommissionActivity.this).setNewData(recordInfoList);
                    }
                } else {
                    // Later pages are appended to the existing rows and leave the loading view as
                    // it is.
                    getAdapter(MyCommissionActivity.this).addData(recordInfoList);
                }
            }
        });
        viewModel.getAnalysisLiveData().observe(this, new SimpleObserver<CommissionRecordBean.AnalysisInfo>() {
            @Override
            public void onSuccess(CommissionRecordBean.AnalysisInfo data) {
                super.onSuccess(data);
                showAnalysis(MyCommissionActivity.this, data);
            }
        });
    }

    @Override
    public void initStatusBar() {
        // Stores the builder in the inherited immersionBar field and applies its default status
        // bar setup.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    private void setTotalCountText(int totalCount) {
        // For totalCount 25 the text is "25条" and indexOf gives 2, so the span colours characters
        // 0 to 1, the number, in the primary colour and leaves the unit plain.
        String totalStr = String.format("%s条", totalCount);
        int positionS = totalStr.indexOf("条");
        int color = ColorUtil.getColor(this, R.color.colorPrimary);
        SpannableString spannableString = new SpannableString(totalStr);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, positionS, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        totalSummaryText.setText(spannableString);
    }

    private void showAnalysisInfo(CommissionRecordBean.AnalysisInfo info) {
        // Amounts are shown with two decimals, so a commission of 12.5 is shown as "￥12.50".
        drawableCommissionText.setText(String.format("￥%.2f", info.getCommission()));
        deductedText.setText(String.format("佣金已经抵扣消费%.2f元", info.getOut_amount()));

        String totalCommission = String.format("%.2f", info.getTotal_commission());
        String monthAmountPayment = String.format("%.2f", info.getMonthAmountPayment());
        totalCommissionValueText.setText(totalCommission);
        monthCommissionText.setText(monthAmountPayment);
    }

    /**
     * These static helpers let the anonymous callbacks above reach this instance's fields and
     * private methods.
     */
    public static void showAnalysis(MyCommissionActivity commissionActivity, CommissionRecordBean.AnalysisInfo info) {
        commissionActivity.showAnalysisInfo(info);
    }

    public static void setTotalCount(MyCommissionActivity myCommissionActivity, int totalCount) {
        myCommissionActivity.setTotalCountText(totalCount);
    }

    public static LoadingManager.LoadingHelper getLoadingHelper(MyCommissionActivity myCommissionActivity) {
        return myCommissionActivity.loadingHelper;
    }

    public static MyRefreshLayout getRefreshLayout(MyCommissionActivity myCommissionActivity) {
        return myCommissionActivity.refreshLayout;
    }

    public static CommissionRecordAdapter getAdapter(MyCommissionActivity myCommissionActivity) {
        return myCommissionActivity.adapter;
    }

    public static ScoreOrCommissionRecordViewModel getViewModel(MyCommissionActivity myCommissionActivity) {
        return myCommissionActivity.viewModel;
    }

    public static TextView getSelectedDateText(MyCommissionActivity myCommissionActivity) {
        return myCommissionActivity.selectedDateText;
    }

    public static TextView getSelectedSortTypeText(MyCommissionActivity myCommissionActivity) {
        return myCommissionActivity.selectedSortTypeText;
    }


}
