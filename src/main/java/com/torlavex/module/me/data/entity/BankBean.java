/*
 * Bank card data read from the server. It is Serializable so it can be passed as an Intent extra,
 * which is how the withdraw page receives it.
 */
package com.torlavex.module.me.data.entity;

import java.io.Serializable;

/**
 * 银行卡
 */
public class BankBean implements Serializable {
    private String id;
    private String bankName;
    private String cardNumber;
    private String holderName;

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getHolderName() {
        return holderName;
    }
}
