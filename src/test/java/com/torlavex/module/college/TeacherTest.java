/*
 * Checks the teacher list and the teacher details screen against the local backend, reading the
 * backend's latest request parameters to see what the screens asked for. The list test walks
 * through type filter, paging and sort in that order, because a new sort must keep the chosen type
 * and restart at page one. The details tests cover the five tabs, following and unfollowing across
 * two launches, the posts, course and bundle tabs, and the error toasts for ids the backend does
 * not hold.
 */
package com.torlavex.module.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.torlavex.module.college.activity.CourseDetailsActivity;
import com.torlavex.module.college.activity.MessageNoticeDetailsActivity;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.activity.TeacherListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Views;

@RunWith(RobolectricTestRunner.class)
public class TeacherTest {
    /**
     * Static so tests can read lastParams, the parameters of the latest request.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start();
    }

    @Test
    public void listFiltersByTypeSortsAndPages() {
        TeacherListActivity list = Robolectric.buildActivity(TeacherListActivity.class).setup().get();
        Views.awaitText(list, "王老师");
        // The first load asks for all teachers and sends no type_id at all.
        assertFalse(server.lastParams.containsKey("type_id"));
        Views.tap(list, R.id.btn_select_type);
        // Type selection has two levels: the group first, then the type inside it.
        Views.tap(list, "编程开发");
        Views.tap(list, "前端");
        Views.awaitText(list, "前端老师 1");
        // A page holds 15 rows. One load more brings the list to 18, a second page of 3.
        assertEquals(15, Views.rows(list, R.id.rv_content));
        list.onLoadMore();
        Views.await(() -> Views.rows(list, R.id.rv_content) == 18);
        // a new sort starts the same type again at page 1, the most viewed first
        Views.tap(list, R.id.btn_select_sort);
        Views.tap(list, "点击量");
        Views.await(() -> Views.rows(list, R.id.rv_content) == 15);
        // The re-sorted first load still sends the chosen type, ty12.
        assertEquals("ty12", server.lastParams.get("type_id"));

        Views.click(Views.row(list, R.id.rv_content, 0));
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 0 of the re-sorted list opens details for t3.
        assertEquals("t3", details.getStringExtra("id"));
    }

    /**
     * Launches details for an id from a host activity and returns the started instance.
     */
    private static TeacherDetailsActivity details(Activity host, String id) {
        TeacherDetailsActivity.start(host, id);
        return Views.next(host, TeacherDetailsActivity.class);
    }

    @Test
    public void detailsShowFiveTabsAndTheFollowStateIsKept() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherDetailsActivity details = details(host, "t4");
        Views.awaitText(details, "赵老师");
        ViewPager pages = details.findViewById(R.id.vp_content);
        // The pager holds five tabs once the teacher has loaded.
        assertEquals(5, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        Views.awaitText(details, "算法与数据结构");

        // Tapping 关注 follows the teacher: the button turns to 已关注 and a success toast appears.
        Views.tap(details, "关注");
        Views.awaitText(details, "已关注");
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // A second launch for the same teacher opens already followed, so the state outlives the
        // screen. Tapping again unfollows.
        TeacherDetailsActivity again = details(host, "t4");
        Views.awaitText(again, "已关注");
        Views.tap(again, "已关注");
        Views.awaitText(again, "关注");
        // The follow call names the teacher as teacherId, while the posts tab below sends
        // teacher_id.
        assertEquals("t4", server.lastParams.get("teacherId"));
    }

    @Test
    public void theWatchPointTabShowsTheTeachersPosts() {
        TeacherDetailsActivity details = details(Robolectric.buildActivity(Activity.class).setup().get(), "t1");
        Views.awaitText(details, "王老师");
        ((ViewPager) details.findViewById(R.id.vp_content)).setCurrentItem(4);
        Views.awaitText(details, "每天坚持一小时，三个月后你会感谢现在的自己。");
        assertEquals("t1", server.lastParams.get("teacher_id"));
    }

    /** The course and bundle tabs list the rows that name the teacher; a bundle counts its contents as elsewhere. */
    @Test
    public void theTabsListTheTeachersOwnCoursesAndBundles() {
        TeacherDetailsActivity details = details(Robolectric.buildActivity(Activity.class).setup().get(), "t1");
        Views.awaitText(details, "王老师");
        ViewPager pages = details.findViewById(R.id.vp_content);
        pages.setCurrentItem(1);
        Views.awaitText(details, "Python 数据分析");
        // A course that does not name t1 must be absent from the course tab.
        assertNull(Views.find(pages, "前端工程实战"));
        pages.setCurrentItem(2);
        // Tab 2 lists bundles, and the line shows the bundle's item count and number of buyers.
        Views.awaitText(details, "包含3个内容 | 640人购买");
    }

    /** A teacher, notice or course the server does not hold: its error is shown, the screen stays. */
    @Test
    public void unknownIdsShowTheServersError() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherDetailsActivity teacher = details(host, "t9");
        // The backend's error message for t9 is shown as a toast.
        Views.await(() -> "讲师不存在".equals(ShadowToast.getTextOfLatestToast()));
        // No tabs are built: the pager has no adapter when the teacher fails to load.
        assertNull(((ViewPager) teacher.findViewById(R.id.vp_content)).getAdapter());

        MessageNoticeDetailsActivity.start(host, "m9", "旧通知");
        Views.next(host, MessageNoticeDetailsActivity.class);
        Views.await(() -> "通知不存在".equals(ShadowToast.getTextOfLatestToast()));

        CourseDetailsActivity.launchCourseDetails(host, "c7");
        Views.next(host, CourseDetailsActivity.class);
        Views.await(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
