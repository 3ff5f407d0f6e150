/*
 * Follows the home page's 直播 entry to the live list, and from there into either a course or a live
 * room. The intent extras are checked, along with the live id the room sends to the local backend.
 */
package com.torlavex.module.college;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torlavex.module.college.activity.CourseDetailsActivity;
import com.torlavex.module.college.activity.LiveActivity;
import com.torlavex.module.college.activity.LiveListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import host.Views;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * Kept static so the test can read the parameters of the backend's latest request.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start();
    }

    @Test
    public void theHomeLiveEntryListsLivesAndTheRoomPlaysTheStream() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View grid = home.findViewById(R.id.rv_func_entry);
        Views.await(() -> Views.find(grid, "直播") != null);
        Views.click(Views.find(grid, "直播"));
        LiveListActivity list = Views.next(home, LiveListActivity.class);
        // This row opens course details for c1 rather than a live room.
        Views.tap(list, "Spring 实战预告");
        Intent course = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("extra_course_id"));

        Views.tap(list, "Java 直播答疑");
        LiveActivity room = Views.next(list, LiveActivity.class);
        // Once the room shows its live status, the latest request must have asked for live l1.
        Views.awaitText(room, "直播中");
        assertEquals("l1", server.lastParams.get("live_id"));
    }
}
