package app.base.network;

import com.torlavex.common.mySdk.http.bean.HttpBean;

import i.a.b0;

import java.util.List;
import java.util.Map;

import m.g0;
import m.y;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * @description 网络请求
 */
public interface ApiService {
    @GET
    b0<HttpBean<Object>> get(@Url String url);

    @GET
    b0<HttpBean<Object>> getWithQuery(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    @Streaming
    b0<g0> downloadFile(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    b0<HttpBean<Object>> getWithHeaders(@Url String url, @HeaderMap Map<String, Object> headers);

    @GET
    b0<HttpBean<Object>> getWithQueryAndHeaders(@Url String url,
                                                     @QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    @POST
    b0<HttpBean<Object>> postEmpty(@Url String url);

    @FormUrlEncoded
    @POST
    b0<HttpBean<Object>> postForm(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * Returns the raw body rather than the parsed HttpBean wrapper.
     */
    @FormUrlEncoded
    @POST
    b0<g0> postFormRaw(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * The multipart calls send their parts through the interceptor, which signs text fields and
     * skips file parts.
     */
    @Multipart
    @POST
    b0<HttpBean<Object>> uploadParts(@Url String url, @Part List<y.c_2> parts);

    @Multipart
    @POST
    b0<HttpBean<Object>> uploadMultipart(@Url String url,
                                     @PartMap Map<String, Object> params, @Part List<y.c_2> parts);
}
