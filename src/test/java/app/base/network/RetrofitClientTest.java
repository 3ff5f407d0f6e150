/*
 * Runs the real RetrofitClient API service against a local BackendServer started once for the
 * whole class. The first test checks that an unknown path reaches the subscriber as an error
 * UIState through both the JSON mapper and the action mapper. The signing tests send a fixed
 * parameter set, then recompute the expected sign from the timestamp header the server recorded.
 * The expected value therefore never depends on the current time.
 */
package app.base.network;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.http.bean.HttpBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import org.junit.BeforeClass;
import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.base.network.mapper.ActionResultMapper;
import app.base.network.mapper.ErrorStateFunction;
import app.base.network.mapper.JsonResponseMapper;
import backend.BackendServer;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The real client against the backend stand-in: error codes become error states; every request is signed. */
public class RetrofitClientTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start();
    }

    @Test
    public void aNonSuccessCodeBecomesAnErrorState() {
        // The unknown path makes the server answer code 404. Both request styles must report the
        // same code and message once mapped.
        Observable<HttpBean<Object>> unknown = RetrofitClient.getApiService().get("no/such/path");
        // If the mapper signals an error, onErrorReturn turns it into a UIState, so blockingLast
        // returns a state instead of throwing.
        UIState<Integer> parsed = unknown.flatMap(new JsonResponseMapper<>(new Gson(), new TypeToken<Integer>() {
        })).onErrorReturn(new ErrorStateFunction<>()).blockingLast();
        UIState<Object> action = RetrofitClient.getApiService().postEmpty("no/such/path")
                .flatMap(new ActionResultMapper()).onErrorReturn(new ErrorStateFunction<>()).blockingLast();
        for (UIState<?> state : Arrays.asList(parsed, action)) {
            assertEquals(UIState.ERROR, state.getStatus());
            assertEquals(404, state.getCode());
            assertEquals("unknown path: no/such/path", state.getMessage());
        }
    }

    @Test
    public void signsTheQueryOfAGet() throws Exception {
        RetrofitClient.getApiService().getWithQuery("check", params()).blockingLast();
        // params() puts b before a and gives b as an integer. The expected string therefore shows
        // that the signer sorts names and writes values as text.
        assertSigned("a=1&b=2&timestamp=%s");
    }

    @Test
    public void signsAndKeepsTheFieldsOfAForm() throws Exception {
        RetrofitClient.getApiService().postForm("check", params()).blockingLast();
        assertSigned("a=1&b=2&timestamp=%s");
        // The server receives only a and b as fields, so the sign and timestamp travel in headers,
        // not in the form body.
        assertEquals(Map.of("a", "1", "b", "2"), backend.lastParams);
    }

    @Test
    public void signsTheTextPartsAndPostQueryOfAMultipartButNotItsFiles() throws Exception {
        RetrofitClient.getApiService().uploadParts("check?kind=avatar", Arrays.asList(
                MultipartBody.Part.createFormData("title", "hello"),
                MultipartBody.Part.createFormData("file", "a.txt", RequestBody.create(MediaType.parse("text/plain"), "x"))))
                .blockingLast();
        // The query parameter kind and the text part title are signed together with the timestamp
        // in name order. The file part a.txt adds nothing to the signed text.
        assertSigned("kind=avatar&timestamp=%s&title=hello");
    }

    private static Map<String, Object> params() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("b", 2);
        params.put("a", "1");
        return params;
    }

    /** sign = MD5 of the signed fields and the timestamp header, sorted by name, k=v joined with &. */
    private static void assertSigned(String sorted) throws Exception {
        // The timestamp is read back from the recorded headers and put into the pattern. For
        // example, a=1&b=2&timestamp=T, where T is the value the server received.
        String text = String.format(sorted, backend.lastHeaders.get("timestamp"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // %032x keeps leading zeros, so the expected hex digest is always 32 lowercase characters.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), backend.lastHeaders.get("sign"));
    }
}
