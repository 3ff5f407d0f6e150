/*
 * Turns any throwable from the request chain into UIState.error. A ResponseException keeps the
 * server's code; any other exception gets 500, and both carry the throwable's message.
 */
package app.base.network.mapper;

import com.torlavex.common.mySdk.http.bean.UIState;

import io.reactivex.functions.Function;

/**
 * 把请求、解析中的异常变成失败状态：接口失败码原样带出，其他异常记为 500
 */
public class ErrorStateFunction<T> implements Function<Throwable, UIState<T>> {

    @Override
    public UIState<T> apply(Throwable throwable) {
        if (throwable instanceof ResponseException) {
            return UIState.error(((ResponseException) throwable).code, throwable.getMessage());
        }
        return UIState.error(500, throwable.getMessage());
    }

    /**
     * 接口返回了非成功的 code
     */
    public static class ResponseException extends RuntimeException {
        /**
         * The non-success code from HttpBean, read back by apply; the message is kept by
         * RuntimeException itself.
         */
        private final int code;

        public ResponseException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
