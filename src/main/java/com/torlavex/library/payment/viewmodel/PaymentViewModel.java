/*
 * Loads the available pay channels and runs one payment. pay asks the server for the order's pay
 * parameters and passes them to the app's pay channel handler. The handler's boolean turns a
 * server success into the final result on payResult.
 */
package com.torlavex.library.payment.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.payment.data.PaymentRepository;
import com.torlavex.library.payment.data.entity.PrepayOrderBean;

import app.base.AppServices;

import java.util.List;

/**
 * 支付通道与支付：向服务端取订单的支付参数，交给支付通道；通道答复未支付时为失败状态
 */
public class PaymentViewModel extends BaseViewModel {
    private final PaymentRepository repository = new PaymentRepository();
    private final MutableLiveData<UIState<List<PrepayOrderBean.PayChannel>>> payChannels = new MutableLiveData<>();
    private final MutableLiveData<UIState<String>> payResult = new MutableLiveData<>();

    public PaymentViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<UIState<List<PrepayOrderBean.PayChannel>>> getPayChannels() {
        return payChannels;
    }

    /** 成功时为已支付的订单 id */
    public LiveData<UIState<String>> getPayResult() {
        return payResult;
    }

    public void loadPayChannels() {
        // Each call starts a new request that writes into the same payChannels holder.
        addDisposable(repository.getPayChannels().subscribe(payChannels::setValue));
    }

    public void pay(String orderId, PrepayOrderBean.PayChannel channel) {
        addDisposable(repository.getPayInfo(orderId, channel.getChannelCode())
                .map(state -> {
                    // A state that is not a success passes through unchanged, server message
                    // included.
                    if (!state.isSuccess()) {
                        return state;
                    }
                    // The raw pay string from the server goes to the handler as is, and the
                    // boolean it returns decides the outcome.
                    boolean paid = AppServices.getInstance().getPayChannelHandler().pay(state.getData());
                    // On success the state carries the order id, not the pay string. A false from
                    // the handler becomes error 500 with a fixed message.
                    return paid ? UIState.success(orderId) : UIState.<String>error(500, "支付未完成");
                })
                .subscribe(payResult::setValue));
    }
}
