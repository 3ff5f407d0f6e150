/*
 * Checks the screen that edits the home grid of function entries, from the home page's 更多 entry
 * through to the saved order and the rebuilt grid. Tab lists are read from and written to the
 * Room-backed FuncTabCache on a worker thread through cache(). The test stores the cached tabs
 * before editing, and an @After step writes them back so the edit does not carry into later tests
 * that share the database. The manager screen is built by hand from the intent the home page
 * started for a result, and its result is fed back to the home page by hand.
 */
package com.torlavex.module.college;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.activity.FuncManagerActivity;
import com.torlavex.module.college.adapter.FuncManagerAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.course.db.FuncTabCache;
import app.lib.storage.room.AppDatabase;
import backend.BackendServer;
import college.adapter.FuncTabItem;
import host.Views;

@RunWith(RobolectricTestRunner.class)
public class FuncManagerTest {
    /**
     * Holds the cached tabs as they were before the edit. It is set inside the test and written
     * back in restoreTheCache.
     */
    private List<FuncTabBean> before;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void editsNineAtMostSavesTheOrderAndTheHomeRebuildsItsGrid() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View grid = home.findViewById(R.id.rv_func_entry);
        // The grid fills only after the backend answers, so the test waits for its 更多 entry before
        // reading the cache or clicking.
        Views.await(() -> Views.find(grid, "更多") != null);
        before = cache(FuncTabCache::getCachedTabs);
        Views.click(Views.find(grid, "更多"));
        // The click starts the manager for a result. Robolectric records the intent but does not
        // launch it, so the activity is built from that intent.
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        FuncManagerActivity manager = Robolectric.buildActivity(FuncManagerActivity.class, forResult.intent).setup().get();
        // Start state: nine shown entries, the home's maximum, and one entry in the more list.
        Views.await(() -> Views.rows(manager, R.id.rv_content_manager) == 9 && Views.rows(manager, R.id.rv_more_content) == 1);

        RecyclerView shown = manager.findViewById(R.id.rv_content_manager);
        FuncManagerAdapter shownTabs = (FuncManagerAdapter) shown.getAdapter();
        // the expected order: the fifth entry hidden, the first two swapped
        List<String> order = titles(shownTabs.getData());
        List<String> more = titles(((FuncManagerAdapter) ((RecyclerView) manager.findViewById(R.id.rv_more_content)).getAdapter()).getData());
        more.add(order.remove(4));
        order.add(0, order.remove(1));

        Views.tap(manager, R.id.header_et_action);
        // With nine entries already shown, adding the single more entry is refused with the
        // nine-icon toast and nothing moves.
        Views.click(Views.row(manager, R.id.rv_more_content, 0).findViewById(R.id.item_img_action));
        assertEquals("首页最多展示九个图标请重新选择", ShadowToast.getTextOfLatestToast());
        // hide the fifth, then drag the second before the first as the drag helper does
        Views.click(Views.row(manager, R.id.rv_content_manager, 4).findViewById(R.id.item_img_action));
        // Calls the adapter's move directly, as a drag from position 0 onto 1 would. For adjacent
        // rows this swaps them.
        shownTabs.onItemMove(0, 1);
        // The header action, tapped a second time, saves after a confirmation dialog whose
        // positive button commits.
        Views.tap(manager, R.id.header_et_action);
        Views.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Leaving the manager sets its result. The cache is polled below rather than read once.
        manager.onBackPressed();

        // getTabs(1) returns the shown entries and getTabs(0) the hidden ones, and both must match
        // the lists worked out above, order included.
        Views.await(() -> titles(cache(c -> c.getTabs(1))).equals(order));
        assertEquals(more, titles(cache(c -> c.getTabs(0))));

        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        // The home activity receives the manager's result intent as if the manager had returned,
        // which makes it rebuild its grid.
        shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        HLAdapter entries = (HLAdapter) ((RecyclerView) grid).getAdapter();
        List<String> rebuilt = new ArrayList<>();
        for (int i = 0; i < entries.getItemCount(); i++) {
            rebuilt.add(((FuncTabItem) entries.getItem(i)).getFuncTab().getTitle());
        }
        // The rebuilt grid is the saved order with the 更多 entry appended last.
        List<String> expected = new ArrayList<>(order);
        expected.add("更多");
        assertEquals(expected, rebuilt);
    }

    /** The grid cache is kept for the whole run: the next test finds it as it was. */
    @After
    public void restoreTheCache() {
        // Clears first so the restore does not add to the edited rows. Returning null only
        // satisfies cache's need for a return value.
        cache(c -> {
            c.clearTabs();
            c.saveTabs(before);
            return null;
        });
    }

    private static List<String> titles(List<FuncTabBean> tabs) {
        List<String> titles = new ArrayList<>();
        for (FuncTabBean tab : tabs) {
            titles.add(tab.getTitle());
        }
        return titles;
    }

    /** Room refuses the main thread. */
    private static <T> T cache(java.util.function.Function<FuncTabCache, T> query) {
        // The list carries the worker's return value out of the lambda, and join makes the add
        // visible here. If the query throws on the worker, nothing is added and get(0) fails with
        // IndexOutOfBoundsException.
        List<T> result = new ArrayList<>();
        Thread thread = new Thread(() -> result.add(query.apply(
                AppDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getFuncTabCache())));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // An interrupt while waiting fails the test rather than returning without a result.
            throw new AssertionError(e);
        }
        return result.get(0);
    }
}
