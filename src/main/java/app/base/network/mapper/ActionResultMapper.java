/*
 * Maps the result of a call whose data is ignored. A successful HttpBean becomes UIState.success
 * with null data. A failed one becomes a ResponseException carrying its code and message, for
 * ErrorStateFunction to turn into an error state.
 */
package app.base.network.mapper;

import com.torlavex.common.mySdk.http.bean.HttpBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 只看成败的操作结果：成功为不带数据的成功状态，失败码变成 ResponseException
 */
public class ActionResultMapper implements Function<HttpBean<Object>, ObservableSource<UIState<Object>>> {

    @Override
    public ObservableSource<UIState<Object>> apply(HttpBean<Object> bean) {
        if (!bean.isSuccess()) {
            return Observable.error(new ErrorStateFunction.ResponseException(bean.getCode(), bean.getMessage()));
        }
        return Observable.just(UIState.success(null));
    }
}
