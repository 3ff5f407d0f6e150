/*
 * Robolectric tests of the course and bundle list screen in its course and exam modes, checked
 * against the request parameters BackendServer keeps in lastParams. The course test filters by
 * category, loads a second page with onLoadMore, re-sorts and opens a course. The exam test checks
 * that the exam home page's URL follows the chosen category, then switches to bundles. open starts
 * the list from a bare host activity and returns the list that was started.
 */
package com.torlavex.module.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.torlavex.module.college.activity.BundleDetailsActivity;
import com.torlavex.module.college.activity.CourseBundleListActivity;
import com.torlavex.module.college.activity.CourseDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import host.Views;

@RunWith(RobolectricTestRunner.class)
public class CourseBundleListTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // The server is kept so its lastParams can be read after the sort request.
        server = BackendServer.start();
    }

    private static CourseBundleListActivity open(boolean exam) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (exam) {
            CourseBundleListActivity.startExam(host, "", "");
        } else {
            CourseBundleListActivity.startCourse(host, "", "");
        }
        return Views.next(host, CourseBundleListActivity.class);
    }

    @Test
    public void coursesFilterByCategorySortAndPage() {
        CourseBundleListActivity list = open(false);
        Views.awaitText(list, "Java 入门到精通");
        Views.tap(list, R.id.btn_select_type);
        Views.tap(list, "编程开发");
        Views.tap(list, "前端");
        Views.awaitText(list, "前端课 1");
        // A first page holds 15 rows and onLoadMore adds the remaining 3, for 18 courses in the 前端
        // category.
        assertEquals(15, Views.rows(list, R.id.rv_content));
        list.onLoadMore();
        Views.await(() -> Views.rows(list, R.id.rv_content) == 18);

        // the sort id goes to the repository as the sort type, not as the page size: the newest first
        Views.tap(list, R.id.btn_select_sort);
        Views.tap(list, "时间");
        // Re-sorting starts again from a first page, which is why the count drops from 18 back to
        // 15.
        Views.await(() -> Views.rows(list, R.id.rv_content) == 15);
        // size stays the page size of 15 and sort_type carries the sort. type_id ty12 shows the 前端
        // filter is kept across the sort.
        assertEquals("15", server.lastParams.get("size"));
        assertEquals("ty12", server.lastParams.get("type_id"));
        assertEquals("2", server.lastParams.get("sort_type"));

        Views.click(Views.row(list, R.id.rv_content, 0));
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // c3 at row 0 shows the newest-first order the 时间 sort asked for.
        assertEquals("c3", details.getStringExtra("extra_course_id"));
    }

    @Test
    public void examModeShowsTheExamHomeThenBundles() {
        CourseBundleListActivity list = open(true);
        // The web view and a loaded URL are awaited together, since the view can exist before the
        // exam home page has been loaded.
        Views.await(() -> examPage(list) != null && shadowOf(examPage(list)).getLastLoadedUrl() != null);
        // typeId=0 is sent before any category has been chosen.
        assertTrue(shadowOf(examPage(list)).getLastLoadedUrl().endsWith("/h5/pages/exam/home?typeId=0"));

        Views.tap(list, R.id.btn_select_type);
        Views.tap(list, "职业考试");
        // Tapping the first child label of 职业考试 reloads the exam page with that label's typeId,
        // ty2.
        Views.click(Views.row(list, R.id.rv_child_label, 0));
        assertTrue(shadowOf(examPage(list)).getLastLoadedUrl().endsWith("typeId=ty2"));

        Views.tap(list, R.id.btn_select_content);
        // Once the content is switched to 套餐, the bundle row 考证冲刺套餐 can be tapped and opens the
        // bundle details.
        Views.tap(list, "套餐");
        Views.tap(list, "考证冲刺套餐");
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(BundleDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    private static WebView examPage(CourseBundleListActivity list) {
        return list.findViewById(R.id.exam_web_view);
    }
}
