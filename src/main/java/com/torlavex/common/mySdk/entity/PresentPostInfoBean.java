/*
 * Holds one count filled by JSON parsing; it has no setter or constructor.
 */
package com.torlavex.common.mySdk.entity;

/**
 * 赠送信息: how many people the content can be given to.
 */
public class PresentPostInfoBean {
    private int amountOfContent;

    public int getAmountOfContent() {
        return amountOfContent;
    }
}
