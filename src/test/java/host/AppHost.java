/*
 * Runs the app inside Robolectric as a scripted session. The single test method seeds the session,
 * grants permissions and opens the chosen activity or fragment, then replays the comma-separated
 * taps one step at a time. After each step, follow plays the system's part: it starts recorded
 * intents, pauses covered screens and hands results down a stack of screens below. idle lets the
 * main looper and started services catch up. show prints the step's visible texts, web pages and
 * any new toast, and saves a PNG named after the step counter. CONTROLLERS keeps each screen's
 * lifecycle controller so that pause, resume and close can drive it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlavex.common.mySdk.base.BaseApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.base.AppServices;
import backend.BackendServer;

/**
 * The app's start command: Robolectric is the host. Starts the real Application, then an activity
 * (the launcher, or -Dactivity=class with -Dextras=key=type:value,...) or a fragment (-Dfragment=
 * service class#method as a registered navigator hands it out, or a fragment class) in a plain
 * FragmentActivity, taps -Dtaps=id:name,text:Label,... in order (input:id=text types, key:id presses
 * the keyboard's action key on a field, seek:id=percent touches a seek bar, or a player's, there,
 * start:class opens a screen as the host app would, e.g. after another screen wrote what it shows),
 * and after each step prints the screen's visible texts and writes target/screens/step.png. The session is
 * stubs/session.json (and -Dsession=file over it), the manifest's permissions are granted. The backend
 * stand-in answers the app's requests (stubs/README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    /**
     * Number of the next screen dump; show uses it for the heading and the PNG name, then
     * increments it.
     */
    private int step;
    /**
     * The last toast already printed. ShadowToast keeps returning the latest toast, so this stops
     * the same toast being reported again.
     */
    private Toast lastToast;

    /** Runs before the Application starts, so every request goes to the stand-in. */
    @BeforeClass
    public static void startBackend() {
        System.out.println("backend stand-in: " + BackendServer.start().url);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        // Module Applications are listed only when the Application is a BaseApp.
        if (app instanceof BaseApp) {
            for (BaseApp module : ((BaseApp) app).getModuleApps()) {
                System.out.println("module Application ran: " + module.getClass().getName());
            }
        }
        Views.seedSession(app);
        if (!System.getProperty("session", "").isEmpty()) {
            // another tenant or user: its entries in place of the same ones
            Views.seedSession(app, System.getProperty("session"));
        }
        // the manifest's permissions, as a user tapping "allow" grants them
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // launch returns null when there is no launcher activity, and the run then ends after the
        // setup above.
        Activity activity = launch(app);
        if (activity == null) {
            return;
        }
        show(activity);
        String taps = System.getProperty("taps", "");
        // Screens covered by a newer one, most recent first; follow pops from here when the top
        // screen finishes.
        Deque<Activity> below = new ArrayDeque<>();
        // Steps are split on commas, so neither a label nor typed text can itself contain a comma.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            System.out.println("tap " + tap);
            if (tap.startsWith("input:") || tap.startsWith("seek:")) {
                // typing: input:<id name>=<text>; a finger on a seek bar: seek:<id name>=<percent of its track>
                String id = tap.substring(tap.indexOf(':') + 1, tap.indexOf('='));
                String value = tap.substring(tap.indexOf('=') + 1);
                View view = view(activity, id);
                // Goes down through first children until a non-group view is reached, so the seek
                // bar must be the first child at each level.
                while (tap.startsWith("seek:") && view instanceof ViewGroup) {
                    // a player's view: the seek bar of its controls
                    view = ((ViewGroup) view).getChildAt(0);
                }
                if (view instanceof SeekBar) {
                    // x lies inside the padded track. With width 300, padding 10 on each side and
                    // 50 percent: x = 10 + 280 * 50 / 100 = 150.
                    float x = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) * Float.parseFloat(value) / 100;
                    // A down and then an up at the same point, at mid-height, as a tap on the
                    // track; both events use time 0.
                    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
                    idle();
                } else {
                    ((TextView) view).setText(value);
                }
                // Input and seek steps bypass follow, so a screen they start is not picked up
                // until a later step.
                show(activity);
                continue;
            }
            if (tap.startsWith("start:")) {
                // the host app opens a module's screen from its own pages (not in this build)
                Class<?> type = Class.forName(tap.substring(6));
                // The current screen is paused and kept below, as if the new screen had covered
                // it.
                below.push(pause(activity));
                activity = start(type, new Intent(app, type));
                show(activity);
                continue;
            }
            if (tap.startsWith("key:")) {
                // the keyboard's action key (search, done, ...) sends the field's editor action
                TextView field = (TextView) view(activity, tap.substring(4));
                // The action bits of the field's IME options choose the action sent, for example
                // search or done.
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            } else {
                // Plain taps search the top window, so a showing dialog is searched instead of its
                // activity.
                tap(top(activity), tap);
            }
            idle();
            activity = follow(activity, below);
            show(activity);
        }
    }

    /** The view of that id name in the window on top. */
    private static View view(Activity activity, String id) {
        // Searches the top window, so the view is looked up in a showing dialog rather than in the
        // activity beneath it.
        return top(activity).findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static void tap(View root, String tap) {
        // id:<id name>/<n>: the n-th view in that group (a cell of an image grid has no id)
        int child = tap.startsWith("id:") && tap.contains("/") ? Integer.parseInt(tap.substring(tap.indexOf('/') + 1)) : -1;
        View target = find(root, child < 0 ? tap : tap.substring(0, tap.indexOf('/')));
        if (target != null && child >= 0) {
            // The cast means the /n form only works on a view group.
            target = ((ViewGroup) target).getChildAt(child);
        }
        if (target == null) {
            throw new AssertionError("nothing to tap: " + tap);
        }
        Views.click(target);
    }

    /** The screens started for a result, which hand it back when they finish. */
    private final Set<Activity> forResult = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Follows what a step set off, as the system does, until the screen on top stays: an activity
     * started is shown over the one that started it (which is paused; closed if it finishes too), an
     * intent for another app (dialer, browser) is printed, and a screen that finishes is paused, hands
     * its result to the screen below if started for one, that screen resumes, and it is stopped and
     * destroyed.
     */
    private Activity follow(Activity activity, Deque<Activity> below) throws Exception {
        // Loops because a screen that has just started may itself start or finish another.
        while (true) {
            // the same start is kept in two lists: taken off both
            IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).getNextStartedActivity();
            // An intent with no component targets another app. It is only printed, and the current
            // screen stays on top.
            if (next != null && next.intent.getComponent() == null) {
                System.out.println("  started: " + next.intent.getAction() + " " + next.intent.getDataString());
            } else if (next != null) {
                Activity from = pause(activity);
                activity = start(Class.forName(next.intent.getComponent().getClassName()), next.intent);
                // A negative request code marks a plain start, so only starts made with a code
                // will receive a result.
                if (next.requestCode >= 0) {
                    forResult.add(activity);
                }
                // A screen that finished while starting another is closed at once instead of being
                // kept below.
                if (from.isFinishing()) {
                    close(from);
                } else {
                    below.push(from);
                }
            } else if (activity.isFinishing() && !below.isEmpty()) {
                Activity finished = pause(activity);
                activity = below.pop();
                if (forResult.contains(finished)) {
                    // The result is delivered to the screen below through its shadow before that
                    // screen resumes, as the system orders it.
                    shadowOf(activity).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                }
                // Only screens started here have a controller; the fragment host built in launch
                // has none, so it is not resumed.
                if (CONTROLLERS.containsKey(activity)) {
                    CONTROLLERS.get(activity).resume();
                }
                // The finished screen is stopped and destroyed only after the screen below has
                // resumed.
                close(finished);
                idle();
            } else {
                return activity;
            }
        }
    }

    private Activity launch(Application app) throws Exception {
        String fragment = System.getProperty("fragment", "");
        String activity = System.getProperty("activity", "");
        if (!fragment.isEmpty()) {
            // A fragment is shown in a bare FragmentActivity built here, and that host is never
            // put in CONTROLLERS.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment(fragment), "shown").commitNow();
            idle();
            return host;
        }
        // Without -Dactivity, the package manager's launcher intent is used; it is null when the
        // manifest declares no launcher.
        Intent intent = activity.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, Class.forName(activity));
        if (intent == null) {
            System.out.println("no launcher activity in the build yet");
            return null;
        }
        // The extras are added to the intent whichever way the activity was chosen.
        intent.putExtras(extras());
        return start(Class.forName(intent.getComponent().getClassName()), intent);
    }

    private Fragment fragment(String spec) throws Exception {
        int hash = spec.indexOf('#');
        // Without '#', the spec is a fragment class, built with its no-argument constructor and
        // given the extras as its arguments.
        if (hash < 0) {
            Fragment fragment = (Fragment) Class.forName(spec).newInstance();
            fragment.setArguments(extras());
            return fragment;
        }
        // With '#', the part before it names a service type looked up in AppServices, and the part
        // after it names a method.
        Object service = AppServices.getInstance().get(Class.forName(spec.substring(0, hash)));
        List<Object> args = new ArrayList<>();
        Bundle extras = extras();
        // The extras' values become the call's arguments in the Bundle's key order.
        for (String key : extras.keySet()) {
            args.add(extras.get(key));
        }
        for (Method method : service.getClass().getMethods()) {
            // Methods are matched only by name and argument count, so the first public method
            // found with that count is invoked.
            if (method.getName().equals(spec.substring(hash + 1)) && method.getParameterCount() == args.size()) {
                return (Fragment) method.invoke(service, args.toArray());
            }
        }
        throw new NoSuchMethodException(spec);
    }

    /** -Dextras=key=type:value,... with type s, i, l, b, d or f. */
    private static Bundle extras() {
        // Example: -Dextras=id=s:t1,page=i:2 gives the string id "t1" and the int page 2. An
        // unlisted type letter, s included, stores a string.
        Bundle bundle = new Bundle();
        String extras = System.getProperty("extras", "");
        for (String extra : extras.isEmpty() ? new String[0] : extras.split(",")) {
            String key = extra.substring(0, extra.indexOf('='));
            // The key ends at the first '=' and the type at the first ':', so the value may
            // contain ':' while the key may contain neither '=' nor ':'.
            String type = extra.substring(extra.indexOf('=') + 1, extra.indexOf(':'));
            String value = extra.substring(extra.indexOf(':') + 1);
            switch (type) {
                case "i": bundle.putInt(key, Integer.parseInt(value)); break;
                case "l": bundle.putLong(key, Long.parseLong(value)); break;
                case "b": bundle.putBoolean(key, Boolean.parseBoolean(value)); break;
                case "d": bundle.putDouble(key, Double.parseDouble(value)); break;
                case "f": bundle.putFloat(key, Float.parseFloat(value)); break;
                default: bundle.putString(key, value);
            }
        }
        return bundle;
    }

    /** The controller of each screen shown, so a screen covered by another is paused, as the system does. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    private static Activity start(Class<?> type, Intent intent) {
        // Robolectric's setup runs create, start, post-create, resume and visible, so the screen
        // is fully shown when this returns.
        ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    private static Activity pause(Activity activity) {
        if (CONTROLLERS.containsKey(activity)) {
            CONTROLLERS.get(activity).pause();
        }
        return activity;
    }

    private static void close(Activity activity) {
        if (CONTROLLERS.containsKey(activity)) {
            // remove drops the entry, so closing the same screen a second time does nothing.
            CONTROLLERS.remove(activity).stop().destroy();
        }
    }

    /**
     * Runs the main looper for a second, so the answers of the requests a step sent are shown, and
     * the services the app started (Robolectric only records them), as the system would.
     */
    private static void idle() {
        // Ten rounds of 100 ms of looper time, with real sleeps in between, so background threads
        // can post their results back to the main thread.
        for (int i = 0; i < 10; i++) {
            // the looper's clock moves with the time waited, so delayed messages run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Views.runStartedServices();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs whatever the last round posted, without moving the clock any further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window on top: the activity's latest dialog still showing, else the activity's own. */
    private static View top(Activity activity) {
        // Dialogs are searched newest first.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            // A dialog's context may wrap its activity, so wrappers are unwrapped before the owner
            // is compared.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // A dismissed dialog can remain in the shown list, hence the isShowing check.
            if (owner == activity && dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return activity.getWindow().getDecorView();
    }

    private static View find(View view, String tap) {
        // A hidden view is skipped together with all its children, so taps only reach what a user
        // could see.
        if (!view.isShown()) {
            return null;
        }
        boolean byId = tap.startsWith("id:");
        String value = tap.substring(tap.indexOf(':') + 1);
        // id:name compares resolved ids, while any other prefix compares a TextView's whole text
        // exactly. A step with no ':' is taken whole as text.
        if (byId ? view.getId() != View.NO_ID && view.getId() == view.getResources()
                .getIdentifier(value, "id", view.getContext().getPackageName())
                : view instanceof TextView && value.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first, so the first match in child order wins.
                View found = find(((ViewGroup) view).getChildAt(i), tap);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page each WebView was last reported to have loaded. */
    private final Map<WebView, String> pages = new WeakHashMap<>();

    /**
     * The web engine is a device: a WebView's newly loaded page is reported started and finished to
     * its client, as the engine would. Returns the pages shown (the URL, or the text of a page loaded
     * from data), since nothing of them is drawn.
     */
    private List<String> loadPages(View view, List<String> shown) {
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            String url = web.getLastLoadedUrl();
            // put returns the previous URL, so the callbacks fire only when the URL has changed
            // and a client is set.
            if (url != null && !url.equals(pages.put((WebView) view, url)) && web.getWebViewClient() != null) {
                web.getWebViewClient().onPageStarted((WebView) view, url, null);
                web.getWebViewClient().onPageFinished((WebView) view, url);
            }
            ShadowWebView.LoadDataWithBaseURL page = web.getLastLoadDataWithBaseURL();
            // A loaded URL takes precedence over loaded data when a WebView has both.
            if (url != null) {
                shown.add(url);
            } else if (page != null && page.data != null) {
                // a page the app loaded from its own data (a contract, an intro): its text
                shown.add(Html.fromHtml(page.data, Html.FROM_HTML_MODE_COMPACT).toString().trim().replace("\n", "\n    "));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadPages(((ViewGroup) view).getChildAt(i), shown);
            }
        }
        return shown;
    }

    private void show(Activity activity) throws Exception {
        // Web pages are scanned in the activity's own window even when a dialog is on top, while
        // the texts come from the top window.
        List<String> shown = loadPages(activity.getWindow().getDecorView(), new ArrayList<>());
        View root = top(activity);
        System.out.println("== screen " + step + ": " + activity.getClass().getName());
        for (String url : shown) {
            System.out.println("  web page: " + url);
        }
        texts(root);
        if (activity.isFinishing()) {
            // with no screen below in this run (one a start opened)
            System.out.println("  finished, result " + (shadowOf(activity).getResultCode() == Activity.RESULT_OK ? "OK" : "canceled"));
        }
        Toast toast = ShadowToast.getLatestToast();
        // Compared by identity with the last toast printed, so each toast is printed once.
        if (toast != null && toast != lastToast) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // A window that has not been laid out has zero size. No PNG is written then, but the step
        // number still advances.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, step + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        step++;
    }

    private static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; the rest are printed depth first, indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
