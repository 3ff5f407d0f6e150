/*
 * Robolectric tests of the college home inside MainActivity, fed by BackendServer. showHome starts
 * MainActivity before each test and waits for a course title, so every test begins with the
 * backend content on screen. One test checks the banner pager, the entry grid and the course and
 * bundle rows. The other taps grid entries, rows and more links, and checks each started intent's
 * target and extras.
 */
package com.torlavex.module.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.college.activity.BundleDetailsActivity;
import com.torlavex.module.college.activity.CourseBundleListActivity;
import com.torlavex.module.college.activity.CourseDetailsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import college.adapter.FuncTabItem;
import host.Views;

@RunWith(RobolectricTestRunner.class)
public class CollegeHomeTest {
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void showHome() {
        activity = Views.start(MainActivity.class, null);
        // Until this title shows, the pager, grid and rows may still be empty, and the counts
        // below would read the wrong values.
        Views.awaitText(activity, "Java 入门到精通");
    }

    @Test
    public void showsTheBannersGridAndRowsFromTheBackend() {
        View root = activity.getWindow().getDecorView();
        assertEquals(3, ((ViewPager) root.findViewById(R.id.container_loop_vp)).getAdapter().getCount());
        // nine shown entries of the ten, then "更多"
        assertEquals(10, grid().getItemCount());
        // getItem(9), the last of the ten, must be the 更多 entry rather than a tenth backend entry.
        assertEquals("更多", ((FuncTabItem) grid().getItem(9)).getFuncTab().getTitle());
        assertNotNull(Views.find(root, "精品课程"));
        assertNotNull(Views.find(root, "全栈开发套餐"));
    }

    @Test
    public void gridAndRowTapsOpenTheirScreens() {
        View root = activity.getWindow().getDecorView();
        Views.click(Views.find(root, "Java 课"));
        // Each getNextStartedActivity call removes the intent it returns, so every tap is checked
        // against its own intent only.
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("extra_course_id"));

        Views.click(Views.find(root, "全栈开发套餐"));
        Intent bundle = shadowOf(activity).getNextStartedActivity();
        assertEquals(BundleDetailsActivity.class.getName(), bundle.getComponent().getClassName());
        // The course and bundle screens take their ids under different keys: extra_course_id for
        // courses and id for bundles.
        assertEquals("b1", bundle.getStringExtra("id"));

        // the bundle module shows "more" in its title: the bundle list
        View title = (View) Views.find(root, "热门套餐").getParent();
        title.findViewById(R.id.item_tv_more).performClick();
        assertEquals(CourseBundleListActivity.TYPE_BUNDLE, shadowOf(activity).getNextStartedActivity()
                .getIntExtra("extra_content_type", -1));

        // the compose row's "all bundles" link opens the bundle list of its bundle type
        Views.click(Views.find(root, "全部套餐"));
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseBundleListActivity.TYPE_BUNDLE, all.getIntExtra("extra_content_type", -1));
        // The bundle type id pty1 is passed under extra_ID, written with a capital ID.
        assertEquals("pty1", all.getStringExtra("extra_ID"));
    }

    private HLAdapter grid() {
        return (HLAdapter) ((RecyclerView) activity.findViewById(R.id.rv_func_entry)).getAdapter();
    }
}
