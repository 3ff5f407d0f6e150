package com.torlavex.module.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.activity.BundleDetailsActivity;
import com.torlavex.module.college.activity.CourseBundleListActivity;
import com.torlavex.module.college.activity.CourseDetailsActivity;
import com.torlavex.module.college.fragment.CollegeHomeFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.base.AppServices;
import app.lib.storage.room.AppDatabase;
import backend.BackendServer;
import college.adapter.FuncTabItem;

@RunWith(RobolectricTestRunner.class)
public class CollegeHomeTest {
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void showHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(activity.getWindow().getDecorView(), "Java 入门到精通") != null);
    }

    @Test
    public void showsTheBannersGridAndRowsFromTheBackend() {
        View root = activity.getWindow().getDecorView();
        assertEquals(3, ((ViewPager) root.findViewById(R.id.container_loop_vp)).getAdapter().getCount());
        // nine shown entries of the ten, then "更多"
        assertEquals(10, grid().getItemCount());
        assertEquals("更多", ((FuncTabItem) grid().getItem(9)).getFuncTab().getTitle());
        assertNotNull(find(root, "精品课程"));
        assertNotNull(find(root, "全栈开发套餐"));
        assertEquals("3", ((TextView) root.findViewById(R.id.tv_message_number)).getText().toString());
    }

    @Test
    public void gridAndRowTapsOpenTheirScreens() {
        View root = activity.getWindow().getDecorView();
        clickable(find(root, "Java 课")).performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("extra_course_id"));

        clickable(find(root, "全栈开发套餐")).performClick();
        Intent bundle = shadowOf(activity).getNextStartedActivity();
        assertEquals(BundleDetailsActivity.class.getName(), bundle.getComponent().getClassName());
        assertEquals("b1", bundle.getStringExtra("id"));

        // the bundle module shows "more" in its title: the bundle list
        View title = (View) find(root, "热门套餐").getParent();
        title.findViewById(R.id.item_tv_more).performClick();
        assertEquals(CourseBundleListActivity.TYPE_BUNDLE, shadowOf(activity).getNextStartedActivity()
                .getIntExtra("extra_content_type", -1));

        // the compose row's "all bundles" link opens the bundle list of its bundle type
        clickable(find(root, "全部套餐")).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseBundleListActivity.TYPE_BUNDLE, all.getIntExtra("extra_content_type", -1));
        assertEquals("pty1", all.getStringExtra("extra_ID"));
    }

    @Test
    public void theGridKeepsASavedOrder() throws Exception {
        List<FuncTabBean> shown = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            shown.add(((FuncTabItem) grid().getItem(i)).getFuncTab());
        }
        Collections.reverse(shown);
        Thread save = new Thread(() -> {
            List<FuncTabBean> all = new ArrayList<>(shown);
            all.addAll(AppDatabase.getInstance(activity).getFuncTabCache().getTabs(0));
            AppDatabase.getInstance(activity).getFuncTabCache().saveTabs(all);
        });
        save.start();
        save.join();

        Fragment home = activity.getSupportFragmentManager().findFragmentByTag(CollegeHomeFragment.class.getSimpleName());
        AppServices.getInstance().getCollegeService().refreshHome(home);
        waitFor(() -> grid().getItemCount() == 10
                && ((FuncTabItem) grid().getItem(0)).getFuncTab().getTitle().equals(shown.get(0).getTitle()));
        for (int i = 0; i < 9; i++) {
            assertEquals(shown.get(i).getTitle(), ((FuncTabItem) grid().getItem(i)).getFuncTab().getTitle());
        }
    }

    private HLAdapter grid() {
        return (HLAdapter) ((RecyclerView) activity.findViewById(R.id.rv_func_entry)).getAdapter();
    }

    private static View clickable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds: the answers come on other threads. */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
