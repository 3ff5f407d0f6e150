/*
 * Builds three lazily cached device strings, each Base64 encoded with the URL-safe alphabet: an
 * encoded Android ID, a semicolon-separated device summary, and a user-agent style line. Each
 * getter computes its value on the first call and returns the stored field after that.
 * getPhoneInfo reads the raw androidId field that getAndroidId fills, so getAndroidId has to run
 * first for the did entry to carry the id.
 */
package com.bokecc.sdk.mobile.live.pojo;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.bokecc.common.utils.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceInfo {

    private String androidId;
    private String encodeAndroidId;
    // 设备信息
    private String phoneInfo;
    // header 头部
    private String userAgent;

    public DeviceInfo() {
    }

    /**
     * Caches only the encoded form. While encodeAndroidId stays null, as after a caught exception,
     * the next call tries again. An empty ID yields an empty string.
     */
    public String getAndroidId() {
        try {
            if (encodeAndroidId == null) {
                androidId = Tools.getAndroidID();
                byte[] encode = Base64.encode(androidId.getBytes("UTF-8"), Base64.URL_SAFE);
                // trim drops the line terminator that Android Base64 adds when NO_WRAP is not set.
                encodeAndroidId = TextUtils.isEmpty(androidId) ? "" : new String(encode).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeAndroidId;
    }

    public String getPhoneInfo() {
        try {
            if (phoneInfo == null) {
                // 版本
                String systemVersion = "";
                try {
                    systemVersion = URLEncoder.encode(Tools.getSystemVersion(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // 品牌型号
                String phoneModel = "";
                try {
                    phoneModel = URLEncoder.encode(Tools.getPhoneModel(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // 分辨率
                String screenSize = Tools.getScreenWidth() + "*" + Tools.getScreenHeight();

                // With a 1080 by 1920 screen the ss entry reads 1080*1920. Version and model are
                // URL-encoded, so a semicolon or equals sign in them cannot break the key=value;
                // layout.
                phoneInfo = "sv=" + systemVersion + ";pm=" + phoneModel + ";ss=" + screenSize + ";did=" + androidId + ";";
                byte[] encode = Base64.encode(phoneInfo.getBytes(), Base64.URL_SAFE);
                phoneInfo = new String(encode).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneInfo;
    }

    public String getUserAgent() {
        if (userAgent == null) {
            try {
                userAgent = String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                        System.getProperty("java.vm.name"), System.getProperty("java.vm.version"), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID);
                byte[] encode = Base64.encode(userAgent.getBytes("UTF-8"), Base64.URL_SAFE);
                userAgent = new String(encode).trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userAgent;
    }

}
