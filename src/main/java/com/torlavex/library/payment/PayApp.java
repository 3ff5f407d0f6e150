/*
 * Registers the payment module's services with AppServices when initModuleApp runs, the payment
 * service first and then the pay channel handler.
 */
package com.torlavex.library.payment;

import android.app.Application;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.library.payment.service.PaymentServiceImpl;

import app.base.AppServices;
import app.lib.pay.core.channel.PayChannelHandler;

/**
 * 支付库的模块入口：注册购买、题库支付与支付通道服务
 */
public class PayApp extends BaseApp {

    @Override
    public void initModuleApp(Application application) {
        AppServices.getInstance().register(new PaymentServiceImpl());
        AppServices.getInstance().register(new PayChannelHandler());
    }
}
