package com.torlavex.module.college;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the course screens as the app starts them, waits for the stand-in's answers, finds and taps what they show. */
final class CourseScreens {
    private static final Map<String, ServiceController<?>> SERVICES = new HashMap<>();

    private CourseScreens() {
    }

    /** The signed-in session (tenant config: comments on, service phone) where the app reads it. */
    static void seedSession() throws IOException {
        try (Reader reader = new FileReader("stubs/session.json", StandardCharsets.UTF_8)) {
            JsonObject session = new Gson().fromJson(reader, JsonObject.class);
            SharedPreferences.Editor cache = app().getSharedPreferences("entity_cache", Context.MODE_PRIVATE).edit();
            for (String key : session.keySet()) {
                cache.putString(key, session.get(key).toString());
            }
            cache.commit();
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A screen to start the one under test from, as the app's screens do. */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The activity that the app (or the screen given) asked to start, started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " but " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The answers arrive on other threads: the main looper runs (and the services the app started) until it holds. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            // the main looper's clock moves with the time waited, so delayed messages run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent service;
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                run(service);
            }
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the screen did not get there");
    }

    /** As the system does: a service is created once (per application) and then gets each start. */
    @SuppressWarnings("unchecked")
    private static void run(Intent intent) {
        String name = app().hashCode() + intent.getComponent().getClassName();
        if (!SERVICES.containsKey(name)) {
            try {
                SERVICES.put(name, Robolectric.buildService((Class<Service>) Class.forName(intent.getComponent().getClassName()), intent).create());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        SERVICES.get(name).withIntent(intent).startCommand(0, 1);
    }

    static View awaitText(Activity activity, String text) {
        await(() -> find(activity.getWindow().getDecorView(), text) != null);
        return find(activity.getWindow().getDecorView(), text);
    }

    static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
