/*
 * Checks following a teacher end to end against the backend server. Following teacher t1 on its
 * details page puts him in the followed-teachers list, and tapping his row there opens the details
 * page for the same id. Unfollowing on that page leaves the list empty when it is opened again.
 */
package com.torlavex.module.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.me.activity.FollowTeacherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import host.Views;

/** Followed teachers: a teacher followed on its page is listed, a row opens the teacher, unfollowed there he leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class FollowTeacherTest {

    @BeforeClass
    public static void startBackend() {
        // Started before any activity of this class is created, so the screens' requests have a
        // server to answer them.
        BackendServer.start();
    }

    @Test
    public void aFollowedTeacherIsListedUntilUnfollowedOnHisPage() {
        TeacherDetailsActivity teacher = Views.start(TeacherDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherDetailsActivity.class).putExtra("id", "t1"));
        Views.tap(teacher, "关注");
        Views.awaitText(teacher, "已关注");

        Activity list = Views.start(FollowTeacherActivity.class, null);
        Views.tap(list, "王老师");
        TeacherDetailsActivity opened = Views.next(list, TeacherDetailsActivity.class);
        // The row must pass on the same "id" extra that the test itself used to open t1.
        assertEquals("t1", opened.getIntent().getStringExtra("id"));
        Views.tap(opened, "已关注");
        Views.awaitText(opened, "关注");

        // A new list activity is started, not the earlier one, so the list is loaded again after
        // the unfollow.
        View again = Views.start(FollowTeacherActivity.class, null).getWindow().getDecorView();
        Views.awaitText(again, "还没有关注的讲师");
    }
}
