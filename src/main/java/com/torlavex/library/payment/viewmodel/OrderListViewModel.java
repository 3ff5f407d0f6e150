/*
 * Pages through the user's orders and cancels single orders, publishing each on its own LiveData.
 * Page handling is the same as in OffLinePaymentViewModel: refresh resets to page 1, and only a
 * successful load moves the cursor on.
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
import com.torlavex.library.payment.data.entity.OrderBean;


/**
 * 我的订单：分页列表与取消订单
 */
public class OrderListViewModel extends BaseViewModel {
    private final PaymentRepository repository = new PaymentRepository();
    private final MutableLiveData<UIState<PageBean<OrderBean>>> orderPage = new MutableLiveData<>();
    private final MutableLiveData<UIState<Object>> cancelResult = new MutableLiveData<>();
    /**
     * The next page to request, counting from 1. A failed load leaves it unchanged, so a retry
     * asks for the same page.
     */
    private int pageNumber = 1;

    public OrderListViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<UIState<PageBean<OrderBean>>> getOrderPage() {
        return orderPage;
    }

    public LiveData<UIState<Object>> getCancelResult() {
        return cancelResult;
    }

    public void loadOrders(boolean refresh) {
        if (refresh) {
            pageNumber = 1;
        }
        // A refresh and a load-more share the same cursor, so starting a refresh while a page
        // request is running can advance it twice.
        addPageRequest(repository.getOrders(pageNumber).subscribe(state -> {
            if (state.isSuccess()) {
                pageNumber++;
            }
            orderPage.setValue(state);
        }));
    }

    public void cancelOrder(String orderNo) {
        // Cancel states go to a separate LiveData so they never replace the list state. The list
        // is not reloaded here; that is left to the observer.
        addDisposable(repository.cancelOrder(orderNo).subscribe(cancelResult::setValue));
    }
}
