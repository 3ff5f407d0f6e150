/*
 * Base for repositories that call ApiService and turn each response into a stream of UIState
 * values. get and post send the request and map the HttpBean through JsonResponseMapper to the
 * requested type. They then pass the result through state, which adds scheduling plus the loading
 * and error states.
 */
package app.base.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.UIState;

import app.base.network.mapper.ErrorStateFunction;
import app.base.network.mapper.JsonResponseMapper;
import app.ui.util.GsonProvider;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import static io.reactivex.android.schedulers.AndroidSchedulers.mainThread;
import static io.reactivex.schedulers.Schedulers.io;

/**
 * 模块请求的公共部分：每个请求先发出加载状态，失败变为失败状态，在主线程交付
 */
public abstract class JsonRepository {
    protected final ApiService client = RetrofitClient.getApiService();
    protected final Gson gson = GsonProvider.getInstance().getGson();

    /** 键值对，空值不发送 */
    protected static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // keyValues must alternate a String key and its value, and a null value drops its key:
        // params("page", 1, "q", null) gives {page=1}. An odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    protected <T> Observable<UIState<T>> get(String path, Map<String, Object> params, TypeToken<T> type) {
        return state(client.getWithQuery(path, params).flatMap(new JsonResponseMapper<>(gson, type)));
    }

    protected <T> Observable<UIState<T>> post(String path, Map<String, Object> params, TypeToken<T> type) {
        return state(client.postForm(path, params).flatMap(new JsonResponseMapper<>(gson, type)));
    }

    /**
     * startWith puts loading first, so subscribers see loading and then success. onErrorReturn
     * turns any failure into one error state and ends the stream normally instead of signalling
     * onError.
     */
    protected static <T> Observable<UIState<T>> state(Observable<UIState<T>> request) {
        return request.subscribeOn(io())
                .unsubscribeOn(io())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }
}
