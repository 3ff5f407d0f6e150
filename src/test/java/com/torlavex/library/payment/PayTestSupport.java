/*
 * Shared helpers for the payment tests that read text off a screen, type into an editor and fire
 * its action, wait for a toast, and seed the tenant config in the app's preferences. Every helper
 * runs on the Robolectric main thread and relies on Views.await for polling.
 */
package com.torlavex.library.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Views;

/** Reads screens, types into them, waits for a toast and caches a tenant config for the payment tests. */
final class PayTestSupport {

    static void awaitToast(String text) {
        // Only the latest toast counts, so a matching toast that a later one has replaced never
        // satisfies the wait.
        Views.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void cacheTenantConfig(String json) {
        // commit is synchronous, unlike apply, so the config is stored before the test starts any
        // screen that reads it; the file and key names must be the ones the app reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("entity_cache", Context.MODE_PRIVATE)
                .edit().putString("TenantConfigBean", json).commit();
    }

    static String text(Activity activity, int id) {
        // The id must belong to a TextView on the activity; otherwise the cast or the null view
        // throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into an edit text and presses the keyboard's action key. */
    static void type(View parent, int editId, String value, int action) {
        EditText edit = parent.findViewById(editId);
        edit.setText(value);
        // onEditorAction runs the editor's action listener as a keyboard key press would.
        edit.onEditorAction(action);
        // Idling the main looper runs the work the action posted, so its effect is there when type
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void typeDone(View parent, int editId, String value) {
        // Shortcut for the Done key.
        type(parent, editId, value, EditorInfo.IME_ACTION_DONE);
    }
}
