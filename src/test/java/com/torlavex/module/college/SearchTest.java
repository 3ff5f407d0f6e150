/*
 * Exercises search: the history chips on the condition screen, the mixed result list and its tap
 * targets, and the empty state. The condition screen hands a term to the results screen in the
 * extra_title extra. search() both types a term and checks that hand-off, consuming the started
 * intent so later checks see only their own launches. Results come from the local backend, started
 * once for the class.
 */
package com.torlavex.module.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.kit.adapter.HLAdapter;

import com.torlavex.module.college.activity.CourseDetailsActivity;
import com.torlavex.module.college.activity.SearchConditionActivity;
import com.torlavex.module.college.activity.SearchContentActivity;
import com.torlavex.module.college.activity.SearchContentByTypeActivity;
import com.torlavex.module.college.activity.TeacherDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.core.college.ui.adapter.search.SearchHistoryItem;
import backend.BackendServer;
import host.Views;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SearchTest {
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /**
     * Opens the condition screen from a bare host activity and returns the instance that was
     * started.
     */
    private static SearchConditionActivity condition() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchConditionActivity.start(host, "");
        return Views.next(host, SearchConditionActivity.class);
    }

    private static void search(SearchConditionActivity screen, String term) {
        EditText input = screen.findViewById(R.id.library_et_search);
        input.setText(term);
        // Fires the keyboard's search action on the field, the same path as pressing search on the
        // keyboard.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // getNextStartedActivity removes the intent it returns, so each search checks only its own
        // launch.
        assertEquals(term, shadowOf(screen).getNextStartedActivity().getStringExtra("extra_title"));
    }

    @Test
    public void historyKeepsTheLatestFirstOnceAndClears() {
        SearchConditionActivity screen = condition();
        search(screen, "Python");
        search(screen, "Java");
        // Searching Python a second time adds no chip. The history holds two, with the latest
        // search first.
        search(screen, "Python");
        Views.awaitText(screen, "Java");
        HLAdapter chips = (HLAdapter) ((RecyclerView) screen.findViewById(R.id.rv_result_collection)).getAdapter();
        assertEquals(2, chips.getItemCount());
        assertEquals("Python", ((SearchHistoryItem) chips.getItem(0)).getCondition());
        // Tapping a chip starts the same search as typing its term.
        Views.tap(screen, "Python");
        assertEquals("Python", shadowOf(screen).getNextStartedActivity().getStringExtra("extra_title"));

        // Clearing takes effect through the dialog's positive button. A freshly opened screen then
        // shows no chips and no Java text.
        Views.tap(screen, R.id.tv_clear_record);
        Views.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        SearchConditionActivity again = condition();
        Views.await(() -> true);
        assertEquals(0, Views.rows(again, R.id.rv_result_collection));
        assertNull(Views.find(again.getWindow().getDecorView(), "Java"));
    }

    @Test
    public void resultsOpenDetailsAndATitleOpensItsTypeWithTeachers() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchContentActivity.start(host, "Java");
        SearchContentActivity results = Views.next(host, SearchContentActivity.class);
        Views.tap(results, "Java 入门到精通");
        Intent course = shadowOf(results).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        // A course result carries its id in extra_course_id.
        assertEquals("c1", course.getStringExtra("extra_course_id"));
        SearchContentActivity.start(host, "王");
        results = Views.next(host, SearchContentActivity.class);
        Views.tap(results, "王老师");
        Intent teacher = shadowOf(results).getNextStartedActivity();
        assertEquals(TeacherDetailsActivity.class.getName(), teacher.getComponent().getClassName());
        // A teacher result carries its id in the extra named id.
        assertEquals("t1", teacher.getStringExtra("id"));

        // Tapping the 老师 section title opens that type's own list for the same term, which holds
        // only the one teacher, t1.
        Views.tap(results, "老师");
        SearchContentByTypeActivity byType = Views.next(results, SearchContentByTypeActivity.class);
        Views.tap(byType, "王老师");
        assertEquals(1, Views.rows(byType, R.id.rv_content));
        assertEquals("t1", Views.next(byType, TeacherDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void resultsAreTheRowsWhoseTitleHoldsTheTermAndNoneShowsTheEmptyState() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchContentActivity.start(host, "数据");
        SearchContentActivity results = Views.next(host, SearchContentActivity.class);
        // The two courses awaited here are two of the three the row count below includes.
        Views.awaitText(results, "Python 数据分析");
        Views.awaitText(results, "数据分析实战");
        // a space and the 课程 title above the three courses: no other course, no teacher or news
        assertEquals(5, Views.rows(results, R.id.rv_result_collection));

        SearchContentActivity.start(host, "量子");
        // A term that matches no title shows the empty-state text instead of rows.
        Views.awaitText(Views.next(host, SearchContentActivity.class), "暂无数据");
    }
}
