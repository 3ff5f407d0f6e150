/*
 * Robolectric tests of the course details screen for bought, unbought and free courses against
 * BackendServer, with a session seeded before each test. They cover the header, price, teachers
 * and first page of comments; the chapter list and which section the play icon opens; buying and
 * claiming; and the header and footer actions for download, the gift poster with its share, and
 * the service dialog. open launches the details from caller() and returns the activity that was
 * started. Each started-intent check reads getNextStartedActivity, which removes the intent it
 * returns.
 */
package com.torlavex.module.college;

import static host.Views.caller;
import static host.Views.await;
import static host.Views.awaitText;
import static host.Views.find;
import static host.Views.next;
import static host.Views.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.torlavex.library.payment.activity.OrderPrepayActivity;
import com.torlavex.library.room.entity.DBCourseBean;
import com.torlavex.module.college.activity.BatchDownloadActivity;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.activity.CourseDetailsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.ui.dialog.PresentCourseDialog;
import backend.BackendServer;
import host.Views;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailsTest {
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void session() throws Exception {
        Views.seedSession(RuntimeEnvironment.getApplication());
    }

    private static CourseDetailsActivity open(String courseId) {
        CourseDetailsActivity.launchCourseDetails(caller(), courseId);
        return next(null, CourseDetailsActivity.class);
    }

    @Test
    public void showsTheCourseWithChaptersCommentsAndTeachersAndPlaysTheFirstSection() {
        CourseDetailsActivity page = open("c2");
        // Waiting for the last section title, 2.4, means the chapter list has been bound, so the
        // checks below do not run against a half-loaded page.
        awaitText(page, "2.4 课后总结");
        View root = page.getWindow().getDecorView();
        assertNotNull(find(root, "Python 数据分析"));
        assertNotNull(find(root, "优惠价:免费"));
        assertNotNull(find(root, "王老师"));
        // One page in the teacher pager means c2 has one teacher.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.container_vp_teacher)).getAdapter().getCount());
        // the comments: the first page of three
        assertNotNull(find(root, "希望增加 pandas 练习。"));
        // 已经推荐给同学了。 comes after the first three comments, so it must not be shown yet.
        assertNull(find(root, "已经推荐给同学了。"));
        // the chapter list is in a scroll page: its measured height sizes its container
        assertTrue(page.findViewById(R.id.container_chapter).getLayoutParams().height > 0);

        page.findViewById(R.id.img_pause).performClick();
        Intent chapter = shadowOf(page).getNextStartedActivity();
        assertEquals(ChapterDetailsActivity.class.getName(), chapter.getComponent().getClassName());
        // The play icon hands over the first section, s11, under id2, with type 1 and status true
        // for this course.
        assertEquals("s11", chapter.getStringExtra("id2"));
        assertEquals(1, chapter.getIntExtra("type", 0));
        assertTrue(chapter.getBooleanExtra("status", false));
    }

    @Test
    public void theRefusedSectionOfAnUnboughtCourseIsNotOpenedThroughThePlayIcon() {
        CourseDetailsActivity paid = open("c1");
        Views.tap(paid, "课程目录");
        Views.tap(paid, "1.2 变量与类型");
        // The refused section shows 请先购买课程 and starts nothing, so no intent is recorded.
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(paid).getNextStartedActivity());
        // the play icon opens the trial 1.1, not the refused 1.2
        paid.findViewById(R.id.img_pause).performClick();
        assertEquals("s11", shadowOf(paid).getNextStartedActivity().getStringExtra("id2"));
    }

    @Test
    public void thePlayIconOfAnUnboughtCourseWhoseFirstSectionIsNoTrialOpensItsFirstTrial() {
        CourseDetailsActivity paid = open("c3");
        Views.tap(paid, "课程目录");
        awaitText(paid, "1.3 构建工具");
        // 1.1 and 1.2 are no trials: 1.3 is the first trial
        paid.findViewById(R.id.img_pause).performClick();
        assertEquals("c3s13", shadowOf(paid).getNextStartedActivity().getStringExtra("id2"));
    }

    @Test
    public void anotherCourseShowsItsOwnCatalogueAndComments() {
        CourseDetailsActivity page = open("c4");
        Views.tap(page, "课程目录");
        awaitText(page, "4.5 面试真题");
        awaitText(page, "动态规划那几节讲透了。");
        // 1.1 环境搭建 belongs to c1's catalogue. Its absence shows that c4's catalogue replaces,
        // rather than adds to, another course's.
        assertNull(find(page.getWindow().getDecorView(), "1.1 环境搭建"));
    }

    @Test
    public void buyingOpensTheCheckoutAndAFreeCourseIsClaimed() {
        CourseDetailsActivity paid = open("c1");
        awaitText(paid, "Java 入门到精通");
        click(find(paid.getWindow().getDecorView(), "立即购买"));
        Intent checkout = shadowOf(paid).getNextStartedActivity();
        assertEquals(OrderPrepayActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("c1", checkout.getStringExtra("extra_id"));

        // c9's order is made from its checkout entry, the catalogue course f5's (no checkout) from its details
        for (String id : new String[]{"c9", "f5"}) {
            CourseDetailsActivity free = open(id);
            click(awaitText(free, "免费领取"));
            await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())
                    && free.findViewById(R.id.container_footer).getVisibility() == View.GONE);
            // claimed: the details say bought, so the catalogue tab is open
            assertEquals(View.VISIBLE, free.findViewById(R.id.container_chapter).getVisibility());
            // The toast is reset so the next course's await cannot pass on the previous course's
            // 领取成功.
            ShadowToast.reset();
        }
    }

    @Test
    public void headerAndFooterActions() {
        CourseDetailsActivity paid = open("c1");
        awaitText(paid, "Java 入门到精通");
        paid.findViewById(R.id.header_download_video).performClick();
        // The unbought c1 refuses the download with a toast and starts no screen.
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());

        CourseDetailsActivity bought = open("c2");
        awaitText(bought, "Python 数据分析");
        bought.findViewById(R.id.header_download_video).performClick();
        Intent download = shadowOf(bought).getNextStartedActivity();
        assertEquals(BatchDownloadActivity.class.getName(), download.getComponent().getClassName());
        // The batch download screen gets the course as a parcelable DBCourseBean under bean, the
        // same type BatchDownloadTest builds directly.
        assertEquals("c2", ((DBCourseBean) download.getParcelableExtra("bean")).getId());

        // the gift poster, once the share info has come
        bought.findViewById(R.id.header_share_post).performClick();
        // The dialog must be both the PresentCourseDialog and showing, since the poster is shown
        // only after the share info has loaded.
        await(() -> ShadowDialog.getLatestDialog() instanceof PresentCourseDialog && ShadowDialog.getLatestDialog().isShowing());

        // its WeChat share carries the app id of the app's channel (the default package)
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友"));
        // The share leaves the app, so it is checked through the log the share SDK writes. That
        // log must name the app id of the default channel.
        await(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.contains("appId = YOUR_WX_APP_ID_CHANNEL_0")));

        paid.findViewById(R.id.container_contact_service).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button confirms the call. Idling the main looper lets the work queued by
        // that click run before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(paid).getNextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in; it does not place the call
        // itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
