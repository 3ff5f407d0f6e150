/*
 * One Gson built once and shared by every caller. Gson instances are thread-safe, so sharing it
 * needs no locking.
 */
package app.ui.util;

import com.google.gson.Gson;

/**
 * 共用的 Gson
 */
public class GsonProvider {
    private static final GsonProvider INSTANCE = new GsonProvider();
    private final Gson gson = new Gson();

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
