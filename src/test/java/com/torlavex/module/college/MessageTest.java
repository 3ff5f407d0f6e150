/*
 * Checks the unread-notice badge on the home page and the notice list and details it leads to,
 * against the local backend. The test observes the badge text, the list's unread dot and the
 * request the details screen sends. Refreshing the home fragment afterwards must hide the badge
 * once nothing is unread.
 */
package com.torlavex.module.college;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.torlavex.module.college.activity.MessageNoticeDetailsActivity;
import com.torlavex.module.college.activity.MessageNoticeListActivity;
import com.torlavex.module.college.fragment.CollegeHomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import host.Views;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start();
    }

    @Test
    public void theHomeIconOpensTheNoticesAndATapReadsOne() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the badge counts the unread notices: one of the two
        TextView badge = home.findViewById(R.id.tv_message_number);
        // Visibility and text are both polled because the badge fills only after the home data
        // arrives.
        Views.await(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));
        Views.tap(home, R.id.container_system_message);
        MessageNoticeListActivity list = Views.next(home, MessageNoticeListActivity.class);
        Views.awaitText(list, "系统维护通知");
        // Before the tap, row 0 still shows its unread dot.
        assertEquals(View.VISIBLE, unreadDot(list));
        Views.tap(list, "课程更新提醒");
        // The dot of row 0 hides after the tap, so the tapped notice is the first row and reading
        // it marks it read in the list.
        Views.await(() -> unreadDot(list) == View.GONE);
        MessageNoticeDetailsActivity details = Views.next(list, MessageNoticeDetailsActivity.class);
        Views.awaitText(details, "Java 入门到精通 新增 2 节");
        Views.awaitText(details, "课程更新提醒");
        // The details screen must have asked the backend for notice m1.
        assertEquals("m1", server.lastParams.get("msgId"));

        // the home page asks again as it is pulled to refresh: none is unread, the badge hides
        ((CollegeHomeFragment) home.getSupportFragmentManager().findFragmentByTag("CollegeHomeFragment")).onRefresh();
        Views.await(() -> badge.getVisibility() == View.GONE);
    }

    /**
     * Returns the visibility of the unread dot in the first row of the notice list.
     */
    private static int unreadDot(MessageNoticeListActivity list) {
        return Views.row(list, R.id.rv_content, 0).findViewById(R.id.item_view_unread).getVisibility();
    }
}
