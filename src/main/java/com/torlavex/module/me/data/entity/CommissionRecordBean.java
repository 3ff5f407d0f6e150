/*
 * Groups two server data shapes as static nested classes: a single commission record row, and the
 * commission summary the withdraw page reads its withdrawable amount from.
 */
package com.torlavex.module.me.data.entity;

/**
 * 佣金：统计与记录
 */
public class CommissionRecordBean {

    /**
     * 一条佣金记录，amount 为正是收入，为负是支出
     */
    public static class RecordInfo {
        private String title;
        private double amount;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public double getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    /**
     * 可提现佣金、已抵扣消费、累计佣金、本月佣金
     */
    public static class AnalysisInfo {
        private double commission;
        /**
         * out_amount and total_commission keep the server's snake_case names, because Gson matches
         * fields by name by default; monthAmountPayment is camelCase.
         */
        private double out_amount;
        private double total_commission;
        private double monthAmountPayment;

        public double getCommission() {
            return commission;
        }

        public double getOut_amount() {
            return out_amount;
        }

        public double getTotal_commission() {
            return total_commission;
        }

        public double getMonthAmountPayment() {
            return monthAmountPayment;
        }
    }
}
