package com.torlavex.library.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for the backend stand-in's answers on the main looper, and taps and reads screens. */
final class PayTestSupport {

    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity that the screen starts (waiting for it), taken off the queue. */
    static Intent awaitStarted(Activity activity, Class<?> type) {
        await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(type.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void cacheTenantConfig(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("entity_cache", Context.MODE_PRIVATE)
                .edit().putString("TenantConfigBean", json).commit();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into an edit text and presses the keyboard's action key. */
    static void type(View parent, int editId, String value, int action) {
        EditText edit = parent.findViewById(editId);
        edit.setText(value);
        edit.onEditorAction(action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void typeDone(View parent, int editId, String value) {
        type(parent, editId, value, EditorInfo.IME_ACTION_DONE);
    }
}
