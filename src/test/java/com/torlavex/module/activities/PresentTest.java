/*
 * Covers the course-gift tab of the activities home, the gift lists, a question bank opening its
 * exam page, and the share poster of a shared course. The class runs on a 1600dp-tall screen so
 * that the three sections of the tab can be laid out and reached by text lookups. Rows are found
 * by title, and the text helper reads the action button sitting beside a title in the same row.
 */
package com.torlavex.module.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.module.activities.activity.PresentListActivity;
import com.torlavex.module.activities.activity.PresentSharedDetailsActivity;
import com.torlavex.module.activities.fragment.PresentCourseFragment;
import com.torlavex.module.activities.viewmodel.PresentSharedDetailsViewModel;
import com.torlavex.module.college.activity.ExaminationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.base.AppServices;
import backend.BackendServer;
import host.Views;

/** The course-gift tab of the activities home, the gift lists and the details of a shared gift. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PresentTest {

    @BeforeClass
    public static void startBackend() {
        // The returned server is not kept because no test edits backend data.
        BackendServer.start();
    }

    /** Shared gifts, received courses (an expired one says so) and question banks; a header opens its list. */
    @Test
    public void giftTabShowsTheThreeSections() {
        Fragment home = AppServices.getInstance().getCouponService().createActHomeFragment();
        Activity host = Screens.show(home);
        View page = Screens.page(home, PresentCourseFragment.class).getView();
        // Waiting for this text shows the shared-gift section has loaded.
        Views.awaitText(page, "已领完");
        View expired = Views.find(page, "摄影基础");
        View valid = Views.find(page, "数据分析实战");
        // An expired received course shows an expired label instead of the study link.
        assertEquals("已过期", text(expired, R.id.item_btn_action));
        assertEquals("进入学习>", text(valid, R.id.item_btn_action));
        // The question-bank section loads separately, so it gets its own wait.
        Views.awaitText(page, "会计从业题库");

        Views.tap(page, "我领取的课程");
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(PresentListActivity.class.getName(), list.getComponent().getClassName());
        Activity courses = Robolectric.buildActivity(PresentListActivity.class, list).setup().get();
        // The list reached from the header must show the received courses, the expired one
        // included.
        Views.awaitText(courses.getWindow().getDecorView(), "摄影基础");
    }

    @Test
    public void aReceivedQuestionBankOpensItsExamPage() throws Exception {
        // Seeds a session in the application before the list opens, since the tap starts the exam
        // screen.
        Views.seedSession(RuntimeEnvironment.getApplication());
        // Type 2 lists the received question banks.
        Activity list = Robolectric.buildActivity(PresentListActivity.class, new Intent().putExtra("type", 2)).setup().get();
        Views.tap(list, "会计从业题库");
        Intent exam = shadowOf(list).getNextStartedActivity();
        assertEquals(ExaminationActivity.class.getName(), exam.getComponent().getClassName());
        // Only the end of the URL is checked, so its host does not affect the result.
        assertTrue(exam.getStringExtra("params").endsWith("/h5/pages/exam/details/subject?subjectId=q2"));
    }

    /**
     * Goes from a title up to its row and reads the row's view with the given id; if that view is
     * missing or is not a TextView, this throws.
     */
    private static String text(View title, int id) {
        return ((TextView) ((View) title.getParent()).findViewById(id)).getText().toString();
    }

    /** A shared course (content type 2) gets the course poster, with the number of people it can reach. */
    @Test
    public void sharedCourseMakesACoursePoster() {
        Intent intent = new Intent().putExtra("id", "g1");
        Activity details = Robolectric.buildActivity(PresentSharedDetailsActivity.class, intent).setup().get();
        // Through this provider the test reads the content amount the details screen loads.
        PresentSharedDetailsViewModel viewModel = new BaseViewModelProvider((FragmentActivity) details).get(PresentSharedDetailsViewModel.class);
        Views.awaitText(details.getWindow().getDecorView(), "小王");
        // Content amount 3 is the number of people the gift can reach, shown on the poster below.
        Views.await(() -> viewModel.getContentAmount() == 3);

        Views.tap(details.getWindow().getDecorView(), "分享");
        View poster = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A shared course gets the course poster with its lesson and learner counts.
        Views.awaitText(poster, "共12节 · 30人已学");
        Views.awaitText(poster, "已有3人领取");
    }
}
