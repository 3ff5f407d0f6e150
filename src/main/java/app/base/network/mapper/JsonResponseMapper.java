/*
 * Turns one HttpBean into a single-value stream: an error when the bean reports failure, otherwise
 * a success state holding the data converted to T.
 */
package app.base.network.mapper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.HttpBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 成功时把 data 按 typeToken 重新解析成成功状态；失败码变成 ResponseException，由 ErrorStateFunction 转为失败状态
 */
public class JsonResponseMapper<T> implements Function<HttpBean<Object>, ObservableSource<UIState<T>>> {
    private final Gson gson;
    private final TypeToken<T> typeToken;

    public JsonResponseMapper(Gson gson, TypeToken<T> typeToken) {
        this.gson = gson;
        this.typeToken = typeToken;
    }

    @Override
    public ObservableSource<UIState<T>> apply(HttpBean<Object> bean) {
        if (!bean.isSuccess()) {
            return Observable.error(new ErrorStateFunction.ResponseException(bean.getCode(), bean.getMessage()));
        }
        // The untyped data is written back to JSON and parsed with the token's full generic type,
        // so generic targets such as lists come back with typed elements. Null data becomes the
        // JSON null and parses back to null, which gives a success state with null data.
        T data = gson.fromJson(gson.toJson(bean.getData()), typeToken.getType());
        return Observable.just(UIState.success(data));
    }
}
