/*
 * Declares the Retrofit endpoints the app calls, each taking a full or relative URL that Retrofit
 * resolves against the client's base URL. Most return an RxJava Observable of HttpBean parsed by
 * Gson; the raw and download variants return the unparsed ResponseBody.
 */
package app.base.network;

import com.torlavex.common.mySdk.http.bean.HttpBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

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
    Observable<HttpBean<Object>> get(@Url String url);

    @GET
    Observable<HttpBean<Object>> getWithQuery(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<HttpBean<Object>> getWithHeaders(@Url String url, @HeaderMap Map<String, Object> headers);

    @GET
    Observable<HttpBean<Object>> getWithQueryAndHeaders(@Url String url,
                                                     @QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    @POST
    Observable<HttpBean<Object>> postEmpty(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<HttpBean<Object>> postForm(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postFormRaw(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * Multipart parts without a filename are read into the request signature, while file parts are
     * left out.
     */
    @Multipart
    @POST
    Observable<HttpBean<Object>> uploadParts(@Url String url, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST
    Observable<HttpBean<Object>> uploadMultipart(@Url String url,
                                     @PartMap Map<String, Object> params, @Part List<MultipartBody.Part> parts);
}
