/*
 * Drives the app's screens in Robolectric tests. It starts activities with the intents the app
 * built, pumps the main looper and any services the app started until a condition holds, then
 * finds views by their shown text and taps them. await is the hub: the awaitX methods, row and
 * answer all poll through it. Each round idles the main looper for 25 ms of clock, runs queued
 * service starts, then checks the condition. Service controllers persist in a static map across
 * calls, so later starts in the same application reach the instance already created.
 */
package host;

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
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torlavex.common.mySdk.http.bean.UIState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/**
 * Starts screens as the app starts them, runs the main looper and the services the app started until
 * the stand-in's answers are shown, and finds and taps what a screen shows.
 */
public final class Views {
    /**
     * Service controllers already created, keyed by the application's hash code followed by the
     * service class name. Entries are only ever added, never removed, so they outlive a single
     * test.
     */
    private static final Map<String, ServiceController<?>> SERVICES = new HashMap<>();

    private Views() {
    }

    /** The host app's signed-in session (tenant config and info), kept where the app reads it. */
    public static void seedSession(Application app) throws IOException {
        seedSession(app, "stubs/session.json");
    }

    /** The entries of a session file, each in place of the one kept under its name. */
    public static void seedSession(Application app, String file) throws IOException {
        // The path is resolved against the working directory. Each top-level key becomes one
        // string entry in the "entity_cache" preferences.
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            JsonObject session = new Gson().fromJson(reader, JsonObject.class);
            SharedPreferences.Editor cache = app.getSharedPreferences("entity_cache", Context.MODE_PRIVATE).edit();
            for (String key : session.keySet()) {
                // toString writes the value back as JSON text, so a string keeps its quotes:
                // {"token":"a"} stores "a" with its quote marks under token, and an object is
                // stored as its JSON.
                cache.putString(key, session.get(key).toString());
            }
            // commit writes synchronously, so the entries are in place before the caller goes on
            // to start a screen.
            cache.commit();
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity, so it is on screen and getIntent()
        // returns the given intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A screen to start the one under test from, as the app's screens do. */
    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The activity that the app's last call started (from that activity, or from the application). */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // The activity's own queue is checked first, then the application's, which receives starts
        // made through the application context. getNextStartedActivity removes the intent it
        // returns.
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Only the component's class name is compared. An intent for another activity fails here
        // rather than starting the wrong screen, and a null intent fails with null in the message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " but " + intent);
        }
        return start(type, intent);
    }

    /** The answers arrive on other threads: the main looper runs (and the services the app started) until it holds. */
    public static void await(BooleanSupplier condition) {
        // At most 200 rounds: 5 s of looper clock and about 5 s of real sleep. A condition that is
        // already true returns after the first idle, without sleeping.
        for (int i = 0; i < 200; i++) {
            // the main looper's clock moves with the time waited, so delayed messages run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            // Services run after the looper, so a start queued by a message just handled is served
            // in the same round, before the condition is checked.
            runStartedServices();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives other threads time to post their results to the main looper
                // before the next round.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the screen did not get there");
    }

    /** As the system does: a service is created once (per application) and then gets each start. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Joins the application's hash code and the class name, so 12345 and a.B give
            // "12345a.B". A new application in the next test therefore builds its own service.
            String name = app.hashCode() + intent.getComponent().getClassName();
            if (!SERVICES.containsKey(name)) {
                try {
                    // Only the first start of a name builds and creates the service, so onCreate
                    // runs once. The cast takes the named class to be a Service.
                    SERVICES.put(name, Robolectric.buildService((Class<Service>) Class.forName(intent.getComponent().getClassName()), intent).create());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            // Every start calls onStartCommand with flags 0 and start id 1. The loop keeps
            // draining, including starts that the service itself queues here.
            SERVICES.get(name).withIntent(intent).startCommand(0, 1);
        }
    }

    /** The answer to a request of the app's repositories (its state after loading), once it has come. */
    public static <T> UIState<T> answer(Observable<UIState<T>> request) {
        List<UIState<T>> states = new ArrayList<>();
        // LOADING states are dropped, so the first state kept is the result, whatever its status.
        // The subscription is never disposed, so later states still append, but only the first is
        // returned.
        request.filter(state -> state.getStatus() != UIState.LOADING).subscribe(states::add);
        await(() -> !states.isEmpty());
        return states.get(0);
    }

    /** The activity that the screen started, once it has: its intent, taken off the queue. */
    public static Intent awaitStarted(Activity from, Class<?> type) {
        await(() -> {
            // Peeks rather than takes, so the intent stays queued while waiting. It is removed
            // only after it matches.
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(type.getName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    public static View awaitText(View root, String text) {
        await(() -> find(root, text) != null);
        // find runs again after the wait, so the view returned is the one present now. When
        // several views show the text, the first in depth-first child order wins.
        return find(root, text);
    }

    public static View awaitText(Activity activity, String text) {
        return awaitText(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        click(awaitText(root, text));
    }

    public static void tap(Activity activity, String text) {
        click(awaitText(activity, text));
    }

    public static void tap(Activity activity, int id) {
        // findViewById does not wait, so the view must already be in the layout.
        click(activity.findViewById(id));
    }

    /** Taps the view, or the clickable view that holds it (a list view's row: the list), and runs what the tap posted. */
    public static void click(View view) {
        // Climbs to the nearest clickable ancestor, so a TextView inside a clickable row layout
        // gives the row. It stops below an AdapterView so that the row is kept for the item click.
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            // a row of a list view: the list takes the tap
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // The position comes from the list's view mapping and the id from its adapter, which
            // are what an OnItemClickListener receives.
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // Runs what the tap posted and is due now, without moving the looper clock; delayed
        // messages wait for a later await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at that position, once laid out. */
    public static View row(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // Waits until no layout is pending and a holder is bound at that adapter position. A
        // position that is never laid out fails once await's rounds run out.
        await(() -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rows(Activity activity, int recyclerId) {
        // Counts the adapter's items, not the rows laid out, and reads at once without waiting.
        return ((RecyclerView) activity.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** The shown text view with that text. */
    public static View find(View view, String text) {
        // A view that is hidden, or that sits under a hidden ancestor, never matches, and its
        // children are not searched.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the whole text by its characters, so styled text matches and a
        // partial text does not.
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
