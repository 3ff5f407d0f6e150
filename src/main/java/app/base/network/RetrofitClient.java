/*
 * Creates the single Retrofit ApiService used by the app and the OkHttp client behind it. Every
 * request passes through LoggingInterceptor, which gathers GET query parameters, or POST form
 * fields, non-file multipart fields and URL query parameters, into a key-sorted TreeMap and hands
 * that map with the request builder to SignUtil.sign before the call proceeds.
 */
package app.base.network;

import app.base.util.SignUtil;

import java.io.IOException;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * @description 网络框架
 */
public class RetrofitClient {
    private static ApiService apiService;

    public static ApiService getApiService() {
        // Built on the first call and reused afterwards, so the client, base URL and converters
        // stay fixed; a later change to app.baseUrl has no effect.
        if (null == apiService) {
            apiService = new Retrofit.Builder()
                    .client(buildOkHttpClient())
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    public static OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Connect and read both time out after 20 seconds; as an application interceptor,
        // LoggingInterceptor runs once per call, before redirects or retries.
        builder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).addInterceptor(new LoggingInterceptor());
        return builder.build();
    }

    // 收集请求参数并交给 SignUtil 签名
    public static class LoggingInterceptor implements Interceptor {
        private LoggingInterceptor() {
        }

        @Override
        @NotNull
        public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            // TreeMap keeps keys in ascending string order, and a later put for the same key
            // replaces the earlier value.
            TreeMap<String, Object> sortedMap = new TreeMap<>();

            if (request.method().equals("GET")) {
                HttpUrl httpUrl = request.url().newBuilder().build();
                for (String key : httpUrl.queryParameterNames()) {
                    sortedMap.put(key, httpUrl.queryParameter(key));
                }
                requestBuilder.url(httpUrl);
            } else if (request.method().equals("POST")) {
                if (request.body() != null) {
                    RequestBody requestBody = request.body();
                    if (requestBody instanceof FormBody) {
                        // Each form field is copied into a new FormBody that becomes the POST
                        // body, and its name and value are recorded for signing.
                        FormBody.Builder builder = new FormBody.Builder();
                        FormBody formBody = (FormBody) request.body();
                        for (int i = 0; i < formBody.size(); i++) {
                            String value = formBody.value(i);
                            String key = formBody.name(i);
                            builder.add(key, value);
                            sortedMap.put(key, value);
                        }
                        requestBuilder.post(builder.build());
                    }
                    if (requestBody instanceof MultipartBody) {
                        MultipartBody multipartBody = (MultipartBody) requestBody;
                        for (MultipartBody.Part part : multipartBody.parts()) {
                            Headers headers = part.headers();
                            for (int i = 0; i < headers.names().size(); i++) {
                                String headKey = headers.name(i);
                                String headVal = headers.value(i);
                                // Only header values without filename count, so file parts are not
                                // signed; form-data; name="title" becomes the key title, and a
                                // part named binary is skipped.
                                if (!headVal.contains("filename")) {
                                    String key = headVal.replace("form-data; name=", "").replaceAll("\"", "");
                                    if (!key.equals("binary")) {
                                        Buffer buffer = new Buffer();
                                        // The part body is written to a buffer and read as UTF-8
                                        // text to give the signed value, and each key and value is
                                        // logged at error level.
                                        part.body().writeTo(buffer);
                                        String dataContent = buffer.readUtf8();
                                        sortedMap.put(key, dataContent);
                                        Timber.e("key :%s  dataContent %s", key, dataContent);
                                    }
                                }
                            }
                        }
                        requestBuilder.post(requestBody);
                    }

                    // URL query parameters are merged after the body fields, so a query key that
                    // also appears in the body overrides the body value in the signature.
                    HttpUrl httpUrl = request.url().newBuilder().build();
                    Set<String> getParameterNames = httpUrl.queryParameterNames();
                    if (!getParameterNames.isEmpty()) {
                        for (String key : getParameterNames) {
                            sortedMap.put(key, httpUrl.queryParameter(key));
                        }
                    }
                }
            }

            // Other methods, and POST requests without a body, reach here with an empty map;
            // signing and proceeding still happen for them.
            SignUtil.sign(sortedMap, requestBuilder);
            return chain.proceed(requestBuilder.build());
        }
    }

    /**
     * The system property app.baseUrl points the app at another server (the local stand-in in tests).
     */
    public static String getBaseUrl() {
        // Retrofit requires the base URL to end with a slash, so an override through the property
        // must too.
        return System.getProperty("app.baseUrl", "https://api.learnhub.example/");
    }
}
