package app.base.network;

import app.base.util.SignUtil;

import java.io.IOException;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import m.b0;
import m.d0;
import m.e0;
import m.f0;
import m.s;
import m.u;
import m.v;
import m.w;
import m.y;

import n.m_2;

import o.b.a.e_2;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @description 网络框架
 */
public class RetrofitClient {
    /**
     * Built lazily with no locking, so two threads calling at once can each build a client.
     */
    private static ApiService apiService;

    public static ApiService getApiService() {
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

    public static b0 buildOkHttpClient() {
        b0.a builder = new b0().a0();
        // Sets 20-second timeouts and adds the signing interceptor.
        builder.k(20, TimeUnit.SECONDS)
                .j0(20, TimeUnit.SECONDS).c(new LoggingInterceptor());
        return builder.f();
    }

    // 收集请求参数并交给 SignUtil 签名
    public static class LoggingInterceptor implements w {
        private LoggingInterceptor() {
        }

        @Override
        @e_2
        public f0 a(@e_2 w.a chain) throws IOException {
            d0 request = chain.request();
            d0.a requestBuilder = request.n();
            // TreeMap keeps keys sorted, so the signature sees parameters in a fixed order.
            TreeMap<String, Object> sortedMap = new TreeMap<>();

            // For GET only the query string is signed; a request body is ignored.
            if (request.m().equals("GET")) {
                v httpUrl = request.q().H().h();
                for (String key : httpUrl.R()) {
                    sortedMap.put(key, httpUrl.P(key));
                }
                requestBuilder.D(httpUrl);
            } else if (request.m().equals("POST")) {
                if (request.f() != null) {
                    e0 requestBody = request.f();
                    if (requestBody instanceof s) {
                        // The form body is copied field by field into a new builder, which then
                        // replaces the original body.
                        s.a builder = new s.a();
                        s formBody = (s) request.f();
                        for (int i = 0; i < formBody.e(); i++) {
                            String value = formBody.f(i);
                            String key = formBody.d(i);
                            builder.a(key, value);
                            sortedMap.put(key, value);
                        }
                        requestBuilder.r(builder.c());
                    }
                    if (requestBody instanceof y) {
                        y multipartBody = (y) requestBody;
                        for (y.c_2 part : multipartBody.g()) {
                            u headers = part.h();
                            for (int i = 0; i < headers.l().size(); i++) {
                                String headKey = headers.j(i);
                                String headVal = headers.r(i);
                                // Parts whose headers mention filename are file uploads and are
                                // left out of the signature.
                                if (!headVal.contains("filename")) {
                                    // Turns a header like form-data; name="title" into the key
                                    // title.
                                    String key = headVal.replace("form-data; name=", "").replaceAll("\"", "");
                                    // Parts named binary are also skipped, so their content is
                                    // never read into memory.
                                    if (!key.equals("binary")) {
                                        m_2 buffer = new m_2();
                                        // The part body is read into a buffer as text, so only
                                        // small text fields should pass this way.
                                        part.c().writeTo(buffer);
                                        String dataContent = buffer.s0();
                                        sortedMap.put(key, dataContent);
                                        r.a.b.e("key :%s  dataContent %s", key, dataContent);
                                    }
                                }
                            }
                        }
                        requestBuilder.r(requestBody);
                    }

                    // Query parameters on a POST URL are signed too, and overwrite a body field
                    // that has the same name.
                    v httpUrl = request.q().H().h();
                    Set<String> getParameterNames = httpUrl.R();
                    if (!getParameterNames.isEmpty()) {
                        for (String key : getParameterNames) {
                            sortedMap.put(key, httpUrl.P(key));
                        }
                    }
                }
            }

            // Methods other than GET and POST reach signing with an empty map.
            SignUtil.sign(sortedMap, requestBuilder);
            return chain.h(requestBuilder.b());
        }
    }

    public static String getBaseUrl() {
        return "https://api.learnhub.example/";
    }
}
