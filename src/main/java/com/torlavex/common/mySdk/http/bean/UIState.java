/*
 * Immutable result wrapper handed to observers; each static factory fixes which fields its status
 * fills, and SimpleObserver dispatches on the status.
 */
package com.torlavex.common.mySdk.http.bean;

/**
 * 界面状态：status 为 SUCCESS(0)、ERROR(1) 或 LOADING(2)，失败时 code/message 为错误码和提示
 */
public class UIState<T> {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int LOADING = 2;

    private final int code;
    private final String message;
    private final T data;
    private final int status;

    public UIState(int code, String message, T data, int status) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.status = status;
    }

    public static <T> UIState<T> loading(T data) {
        // Loading carries code 0 and whatever data the caller passes, which may be null.
        return new UIState<>(0, null, data, LOADING);
    }

    public static <T> UIState<T> success(T data) {
        // Success reuses the envelope's code 200, so getCode agrees with HttpBean.isSuccess.
        return new UIState<>(HttpBean.SUCCESS_CODE, null, data, SUCCESS);
    }

    /**
     * An error never carries data, so getData on it is null.
     */
    public static <T> UIState<T> error(int code, String message) {
        return new UIState<>(code, message, null, ERROR);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == SUCCESS;
    }

    /**
     * 同样的状态、错误码和提示，换成另一份数据
     */
    public <R> UIState<R> clone(R data) {
        // e.g. error(401, msg).clone(list) is still an ERROR state with code 401 and message msg,
        // but now holds list.
        return new UIState<>(code, message, data, status);
    }
}
