/*
 * Immutable pair: key and value are set once in the constructor and only read afterwards; neither
 * is checked for null.
 */
package com.torlavex.module.activities.data.entity;

/**
 * 一行"标题: 内容"
 */
public class KVEntity {
    private final String key;
    private final String value;

    public KVEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
