/*
 * Holds statistics reporting settings: an interval in seconds, a role map with integer keys and
 * values, and a manual map with string keys. One constructor reads these from a config object, and
 * the other supplies fixed defaults when no config has been fetched.
 */
package com.bokecc.sdk.mobile.live.message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 没真正获取到 config 的时候，用默认配置兜底；
 *
 */
public class StatisticsConfig {

    /**
     * 表示上报间隔，单位：s
     */
    private int durationInterval;

    /**
     * 角色规则
     */
    private Map<Integer, Integer> roles = new HashMap<>();

    private Map<String, Integer> manual = new HashMap<>();

    /**
     * rule is a JSON string in which every key must parse as an integer, and the text form of
     * every value must also parse as an integer. The first failure prints its stack trace and
     * stops the loop, but entries added before it stay. Repeated calls merge into the same map,
     * with later values replacing earlier ones under the same key.
     */
    public Map<Integer, Integer> parseRule(String rule) {
        try {
            JSONObject jsonObject = new JSONObject(rule);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = jsonObject.get(key);
                roles.put(Integer.valueOf(key), Integer.valueOf(String.valueOf(value)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roles;
    }


    /**
     * durationInterval arrives in milliseconds and is integer-divided, so 2500 gives 2 and
     * anything under 1000 gives 0. Without the key it stays 0, and roles stays empty unless rule
     * is given, unlike the defaults.
     */
    public StatisticsConfig(JSONObject config) throws JSONException {
        if (config != null) {
            if (config.has("durationInterval")) {
                durationInterval = config.optInt("durationInterval");
                // 毫秒装化成秒，之后使用就更方便
                durationInterval = durationInterval / 1000;
            }
            if (config.has("rule")) {
                parseRule(config.optString("rule"));
            }
            if (config.has("manual")) {
                parseManual(config.optJSONObject("manual"));
            }
        }
    }

    /**
     * Same merge as parseRule but with string keys. A missing or non-object manual value makes
     * keys() throw, and the catch leaves the map as it was.
     */
    public Map<String, Integer> parseManual(JSONObject jsonObject) {
        try {
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = jsonObject.get(key);
                manual.put(key, Integer.valueOf(String.valueOf(value)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manual;
    }

    @Override
    public String toString() {
        return "CCStatisticsConfig{" +
                "durationInterval=" + durationInterval +
                ", role=" + roles +
                ", manual=" + manual +
                '}';
    }


    public StatisticsConfig() {
        this.durationInterval = 2;
        roles.put(0, 3);
        roles.put(1, 3);
        roles.put(7, 2);
        roles.put(8, 1);
        roles.put(9, 0);
    }

    public int getDurationInterval() {
        return durationInterval;
    }

    public Map<Integer, Integer> getRoles() {
        return roles;
    }
}
