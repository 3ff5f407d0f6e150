/*
 * One row of the paged order list. All of its data sits in a nested OrderInfo that exposes getters
 * only, and OrderListViewModel delivers pages of these beans inside UIState.
 */
package com.torlavex.library.payment.data.entity;

/**
 * 订单列表的一行
 */
public class OrderBean {
    private OrderInfo orderInfo;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public static class OrderInfo {
        /**
         * This is the value OrderListViewModel.cancelOrder sends as order_no.
         */
        private String orderNo;
        /** 1010 待支付，2030 已支付 */
        private int status;
        private String orderStatusText;
        /** 购买对象 id 与订单类型（1 课程，2 社群，3 套餐，5 题库） */
        private String contentId;
        private int orderType;
        private String title;
        private String poster;
        /**
         * The amounts are doubles taken as received. Nothing here derives payNeed from orderMoney
         * and the two deductions, so they are not checked against each other.
         */
        private double orderMoney;
        private double deductCommission;
        private double deductScore;
        private double payNeed;
        private double userPayment;

        public String getOrderNo() {
            return orderNo;
        }

        public int getStatus() {
            return status;
        }

        public String getOrderStatusText() {
            return orderStatusText;
        }

        public String getContentId() {
            return contentId;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getTitle() {
            return title;
        }

        public String getPoster() {
            return poster;
        }

        public double getOrderMoney() {
            return orderMoney;
        }

        public double getDeductCommission() {
            return deductCommission;
        }

        public double getDeductScore() {
            return deductScore;
        }

        public double getPayNeed() {
            return payNeed;
        }

        public double getUserPayment() {
            return userPayment;
        }
    }
}
