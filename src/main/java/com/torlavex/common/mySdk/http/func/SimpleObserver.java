/*
 * Subclasses override only the callbacks they need, since all three do nothing by default except
 * onError's toast; an override of onError that skips super drops that toast.
 */
package com.torlavex.common.mySdk.http.func;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.torlavex.common.mySdk.http.bean.UIState;

import app.ui.util.ToastUtil;

/**
 * 按状态分发 UIState：加载中、成功、失败。传入 Context 时失败提示以 Toast 显示
 */
public class SimpleObserver<T> implements Observer<UIState<T>> {
    private Context context;

    public SimpleObserver() {
    }

    public SimpleObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onChanged(UIState<T> state) {
        if (state.getStatus() == UIState.LOADING) {
            onLoading();
        } else if (state.isSuccess()) {
            onSuccess(state.getData());
        } else {
            // Every status other than LOADING and SUCCESS, even one outside the three constants,
            // ends here with the state's code and message.
            onError(state.getCode(), state.getMessage());
        }
    }

    public void onLoading() {
    }

    public void onSuccess(T data) {
    }

    public void onError(int code, String message) {
        if (context != null) {
            ToastUtil.show(message);
        }
    }
}
