package com.torlavex.module.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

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
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start();
    }

    @Test
    public void listFiltersByTypeSortsAndPages() {
        TeacherListActivity list = Robolectric.buildActivity(TeacherListActivity.class).setup().get();
        Views.awaitText(list, "王老师");
        assertFalse(server.lastParams.containsKey("type_id"));
        Views.tap(list, R.id.btn_select_type);
        Views.tap(list, "编程开发");
        Views.tap(list, "前端");
        Views.awaitText(list, "前端老师 1");
        assertEquals(15, Views.rows(list, R.id.rv_content));
        list.onLoadMore();
        Views.await(() -> Views.rows(list, R.id.rv_content) == 17);
        // a new sort starts the same type again at page 1
        Views.tap(list, R.id.btn_select_sort);
        Views.tap(list, "点击量");
        Views.await(() -> Views.rows(list, R.id.rv_content) == 15);
        assertEquals("ty12", server.lastParams.get("type_id"));

        Views.tap(list, "前端老师 3");
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("tf3", details.getStringExtra("id"));
    }

    @Test
    public void detailsShowFiveTabsAndTheFollowStateIsKept() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherDetailsActivity.start(host, "t4");
        TeacherDetailsActivity details = Views.next(host, TeacherDetailsActivity.class);
        Views.awaitText(details, "赵老师");
        ViewPager pages = details.findViewById(R.id.vp_content);
        assertEquals(5, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        Views.awaitText(details, "前端工程实战");

        Views.tap(details, "关注");
        Views.awaitText(details, "已关注");
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        TeacherDetailsActivity.start(host, "t4");
        TeacherDetailsActivity again = Views.next(host, TeacherDetailsActivity.class);
        Views.awaitText(again, "已关注");
        Views.tap(again, "已关注");
        Views.awaitText(again, "关注");
        assertEquals("t4", server.lastParams.get("teacherId"));
    }
}
