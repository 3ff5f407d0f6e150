/*
 * A payment-method entry with a mutable selection flag. Only flag has a setter, so a list can
 * toggle selection in place while the type, name and image resource stay as loaded.
 */
package com.torlavex.library.payment.data.entity;

/**
 * 支付方式（旧版选择列表）
 */
public class PayWayBean {
    private int payType;
    private boolean flag;
    private String name;
    private int imgRes;

    public int getPayType() {
        return payType;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public int getImgRes() {
        return imgRes;
    }
}
