/*
 * Keeps the order type and the chosen coupon between calls, so the prepay load and order creation
 * use the same type code. setOrderType must come before setTradeNo, and setCouponId before
 * createOrder, since both requests read the fields when they start.
 */
package com.torlavex.library.payment.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.payment.data.PaymentRepository;
import com.torlavex.library.payment.data.entity.CreatedOrderBean;
import com.torlavex.library.payment.data.entity.PrepayOrderBean;

/**
 * 预付款信息与创建订单
 */
public class PrepayOrderViewModel extends BaseViewModel {
    private final PaymentRepository repository = new PaymentRepository();
    private final MutableLiveData<UIState<PrepayOrderBean>> prepayOrder = new MutableLiveData<>();
    private final MutableLiveData<UIState<CreatedOrderBean>> createdOrder = new MutableLiveData<>();
    /**
     * Defaults to 0, which the repository sends to the group-buy paths if setTradeNo runs before
     * setOrderType.
     */
    private int orderType;
    /**
     * Null until a coupon is chosen, and sent as coupon_id as it stands.
     */
    private String couponId;

    public PrepayOrderViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<UIState<PrepayOrderBean>> getPrepayOrder() {
        return prepayOrder;
    }

    public LiveData<UIState<CreatedOrderBean>> getCreatedOrder() {
        return createdOrder;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * 设置购买对象并加载预付款信息（先设置订单类型）
     */
    public void setTradeNo(String tradeNo) {
        // The request starts at once with whatever orderType is set at that moment.
        addDisposable(repository.getPrepayOrder(orderType, tradeNo).subscribe(prepayOrder::setValue));
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void createOrder(String tradeNo, String score, String commission, PrepayOrderBean.PayChannel channel) {
        // Only the channel code is taken from channel. tradeNo is passed in again rather than read
        // from the loaded prepay state.
        addDisposable(repository.createOrder(orderType, tradeNo, score, commission, channel.getChannelCode(), couponId)
                .subscribe(createdOrder::setValue));
    }
}
