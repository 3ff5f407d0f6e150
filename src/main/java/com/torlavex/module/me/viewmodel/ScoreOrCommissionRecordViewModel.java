/*
 * Backs the commission screen with three results: a statistics summary, a paged record list
 * filtered by month and sort type, and a withdrawal request. The filters live in fields that every
 * record request sends, so changing either one restarts the list from page 1 with the new values.
 * loadAnalysis and withdraw do not use the filters. Each result lands in its own LiveData as a
 * UIState.
 */
package com.torlavex.module.me.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.me.data.MeRepository;
import com.torlavex.module.me.data.entity.CommissionRecordBean;

/**
 * 佣金统计与分页记录；换月份或类型时从第一页重新加载记录。也提交提现
 */
public class ScoreOrCommissionRecordViewModel extends BaseViewModel {
    private final MeRepository repository = new MeRepository();
    private final MutableLiveData<UIState<PageBean<CommissionRecordBean.RecordInfo>>> records = new MutableLiveData<>();
    private final MutableLiveData<UIState<CommissionRecordBean.AnalysisInfo>> analysis = new MutableLiveData<>();
    private final MutableLiveData<UIState<Object>> withdrawResult = new MutableLiveData<>();
    /**
     * Stays null until its setter runs, so record requests made before any filter is chosen pass
     * null for date and sortType to the repository.
     */
    private String date;
    private String sortType;
    /** The last page loaded. */
    private int page;

    public ScoreOrCommissionRecordViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * @param refresh true loads the first page, false the page after the last one loaded
     * @param userId  not sent: the server knows the signed-in user
     */
    public void loadRecords(boolean refresh, String userId) {
        int next = refresh ? 1 : page + 1;
        // The page advances only on success. With page at 2, a failed load-more leaves page at 2,
        // so the retry asks for page 3 again.
        addDisposable(repository.getCommissionRecords(next, date, sortType).subscribe(state -> {
            if (state.isSuccess()) {
                page = next;
            }
            records.setValue(state);
        }));
    }

    /** @param date yyyy-MM */
    public void setDateFilter(String date) {
        this.date = date;
        // Reloads from the first page at once, so the rows shown always match the filter just set.
        // The empty userId is not used by loadRecords.
        loadRecords(true, "");
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
        loadRecords(true, "");
    }

    public void loadAnalysis() {
        addDisposable(repository.getCommissionAnalysis().subscribe(analysis::setValue));
    }

    public void withdraw(String amount, String bankId) {
        addDisposable(repository.withdraw(amount, bankId).subscribe(withdrawResult::setValue));
    }

    public LiveData<UIState<PageBean<CommissionRecordBean.RecordInfo>>> getRecordsLiveData() {
        return records;
    }

    public LiveData<UIState<CommissionRecordBean.AnalysisInfo>> getAnalysisLiveData() {
        return analysis;
    }

    public LiveData<UIState<Object>> getWithdrawResult() {
        return withdrawResult;
    }
}
