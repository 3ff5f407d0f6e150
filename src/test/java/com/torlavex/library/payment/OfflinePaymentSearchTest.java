/*
 * Opens the offline-payment target search for 3, waits for the full list, then runs two searches
 * typed through the search bar. A query with no match must show the empty text, and a matching
 * query must narrow the list. Picking a row must finish the screen with the chosen target as its
 * result.
 */
package com.torlavex.library.payment;

import static com.torlavex.library.payment.PayTestSupport.*;
import static host.Views.await;
import static host.Views.awaitStarted;
import static host.Views.awaitText;
import static host.Views.caller;
import static host.Views.row;
import static host.Views.rows;
import static host.Views.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import com.torlavex.library.payment.activity.SearchOffLinePaymentContentActivity;
import com.torlavex.library.payment.data.entity.OfflineTargetBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Searching the targets of an offline payment and picking one. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePaymentSearchTest {

    @BeforeClass
    public static void startBackend() {
        // The returned server is not kept because this class reads no backend state.
        BackendServer.start();
    }

    @Test
    public void aSearchedTargetIsReturned() {
        Activity caller = caller();
        SearchOffLinePaymentContentActivity.start(caller, 3);
        SearchOffLinePaymentContentActivity search = start(SearchOffLinePaymentContentActivity.class,
                awaitStarted(caller, SearchOffLinePaymentContentActivity.class));
        // The initial nine rows must be loaded before typing, so the search starts from a filled
        // list.
        await(() -> rows(search, R.id.rv_content) == 9);
        // The search runs when the editor action is sent, and the main looper is idled inside
        // type.
        type(search.findViewById(R.id.container_search_bar), R.id.library_et_search, "量子", EditorInfo.IME_ACTION_SEARCH);
        awaitText(search, "暂无数据");

        type(search.findViewById(R.id.container_search_bar), R.id.library_et_search, "套餐", EditorInfo.IME_ACTION_SEARCH);
        // Only two of the nine targets match this query.
        await(() -> rows(search, R.id.rv_content) == 2);
        // Index 1 is the second match, the one whose title is asserted below.
        row(search, R.id.rv_content, 1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The picked target travels back as a Serializable extra under "bean".
        OfflineTargetBean picked = (OfflineTargetBean) shadowOf(search).getResultIntent().getSerializableExtra("bean");
        assertEquals("考证冲刺套餐", picked.getTitle());
    }
}
