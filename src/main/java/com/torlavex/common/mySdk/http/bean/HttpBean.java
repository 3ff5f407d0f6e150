/*
 * Generic envelope parsed by Gson with the payload type as T; success is judged by the code alone,
 * so a successful response may still carry null data.
 */
package com.torlavex.common.mySdk.http.bean;

/**
 * 接口返回的外层结构：{"code": 200, "message": "...", "data": ...}，code 为 200 表示成功
 */
public class HttpBean<T> {
    public static final int SUCCESS_CODE = 200;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }
}
