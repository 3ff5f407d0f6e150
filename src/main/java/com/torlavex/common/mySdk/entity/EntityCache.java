/*
 * Parses a stored bean back from the app's private preferences with Gson and seeds a shared live
 * data holder with it; read is the one path every cached bean takes, and publish builds on it.
 */
package com.torlavex.common.mySdk.entity;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

/**
 * Where the tenant and user beans are kept: SharedPreferences "entity_cache", one Gson JSON per
 * bean under its class name (e.g. "TenantConfigBean"). Nothing in the app fetches them; whoever
 * has them writes them there.
 */
final class EntityCache {

    /** The kept bean, or null when there is none (or no context yet). */
    static <T> T read(Context context, Class<T> type) {
        if (context == null) {
            return null;
        }
        // The key is the simple class name only, so two bean classes sharing a simple name would
        // share one entry.
        String json = context.getSharedPreferences("entity_cache", Context.MODE_PRIVATE)
                .getString(type.getSimpleName(), null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    /** Gives the live data the kept bean the first time one is there; call on the main thread. */
    static <T> MutableLiveData<T> publish(Context context, MutableLiveData<T> data, Class<T> type) {
        // Only an empty holder is filled, so a value already set is kept and later writes to the
        // store never reach observers through here.
        if (data.getValue() == null) {
            T bean = read(context, type);
            if (bean != null) {
                data.setValue(bean);
            }
        }
        return data;
    }
}
