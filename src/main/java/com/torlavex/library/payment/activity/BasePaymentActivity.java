/*
 * Base for payment screens: initView reads the tenant's contract flag from cached config, and
 * initData creates the shared PaymentViewModel and opens the pay result screen whenever its pay
 * result reports success. Subclasses supply the pay channel and fill orderType, orderId and
 * tradeNo before a result arrives, since openPayResult passes them on.
 */
package com.torlavex.library.payment.activity;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.library.payment.data.entity.PrepayOrderBean;
import com.torlavex.library.payment.viewmodel.PaymentViewModel;

/**
 * 支付流程的页面：订单与支付。支付成功打开支付结果页，未支付时提示
 */
public abstract class BasePaymentActivity extends BaseActivity {
    protected PaymentViewModel viewModel;
    /** 订单类型：1 课程，2 社群，3 套餐，5 题库 */
    protected int orderType;
    protected String orderId;
    /** 购买对象 id */
    protected String tradeNo;
    /** 购买前须签署内容服务合同（租户配置） */
    protected boolean isContractSigned;

    @Override
    public void initView() {
        // Signing is required only when the cached value is exactly 1.
        isContractSigned = TenantConfigBean.getCacheData().getSystem_content_contract() == 1;
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(PaymentViewModel.class);
        viewModel.getPayResult().observe(this, new SimpleObserver<String>(this) {
            @Override
            public void onSuccess(String paidOrderId) {
                super.onSuccess(paidOrderId);
                openPayResult();
            }
        });
    }

    public abstract PrepayOrderBean.PayChannel getPayChannel();

    public void openPayResult() {
        PayResultActivity.launch(this, tradeNo, orderType, orderId);
    }
}
