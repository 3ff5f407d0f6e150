/*
 * The server's reply to order creation, read only through getters. PaymentServiceImpl treats an
 * orderState of 2030 as paid.
 */
package com.torlavex.library.payment.data.entity;

/**
 * 创建的订单；orderState 1010 待支付，2030 已支付
 */
public class CreatedOrderBean {
    private String orderId;
    private int orderState;

    public String getOrderId() {
        return orderId;
    }

    public int getOrderState() {
        return orderState;
    }
}
