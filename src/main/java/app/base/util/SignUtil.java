/*
 * Computes the signature headers for one request from its parameters. The caller's map is changed
 * in place: timestamp is added to it, so anything built from that map afterwards includes it.
 */
package app.base.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Request;

/**
 * 请求签名：参数加上 timestamp 按键名排序拼成 k1=v1&k2=v2...，取 MD5 放入 sign 请求头，timestamp 也放入请求头
 */
public class SignUtil {

    public static void sign(TreeMap<String, Object> params, Request.Builder builder) {
        // Seconds since the epoch; the same string goes into both the hashed text and the header,
        // so the two always agree.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("timestamp", timestamp);
        StringBuilder text = new StringBuilder();
        // TreeMap iterates keys in natural order, which fixes the text. For example {b=2, a=1}
        // with timestamp 100 gives a=1&b=2&timestamp=100. Values are appended through their string
        // form.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        builder.header("timestamp", timestamp);
        builder.header("sign", md5(text.toString()));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number. %032x pads leading zeros, so the hex
            // is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
