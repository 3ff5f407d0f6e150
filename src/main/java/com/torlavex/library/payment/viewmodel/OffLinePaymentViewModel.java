/*
 * Keeps the page cursor for the offline target search and publishes every request state to one
 * LiveData. The screen calls loadTargets with refresh for a new keyword, and without it to fetch
 * the next page for the same keyword.
 */
package com.torlavex.library.payment.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.payment.data.PaymentRepository;
import com.torlavex.library.payment.data.entity.OfflineTargetBean;


/**
 * 线下支付对象的分页搜索
 */
public class OffLinePaymentViewModel extends BaseViewModel {
    private final PaymentRepository repository = new PaymentRepository();
    private final MutableLiveData<UIState<PageBean<OfflineTargetBean>>> targetPage = new MutableLiveData<>();
    /**
     * The next page to request, counting from 1. It advances only after a success, so a failed
     * page is requested again.
     */
    private int pageNumber = 1;

    public OffLinePaymentViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<UIState<PageBean<OfflineTargetBean>>> getTargetPage() {
        return targetPage;
    }

    /**
     * refresh 从第一页开始，否则取下一页；只有成功才翻页
     */
    public void loadTargets(boolean refresh, String keyword) {
        if (refresh) {
            pageNumber = 1;
        }
        // The subscription is handed to the base class through addPageRequest. Every state,
        // including loading and failure, reaches targetPage.
        addPageRequest(repository.getOfflineTargets(pageNumber, keyword).subscribe(state -> {
            if (state.isSuccess()) {
                pageNumber++;
            }
            // Set after the increment, so by the time an observer reacts the cursor already points
            // at the following page.
            targetPage.setValue(state);
        }));
    }
}
