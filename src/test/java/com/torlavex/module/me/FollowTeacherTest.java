package com.torlavex.module.me;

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

/** Followed teachers: a teacher followed on its page is listed, unfollowing takes it off. */
@RunWith(RobolectricTestRunner.class)
public class FollowTeacherTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void aFollowedTeacherIsListedUntilUnfollowed() {
        TeacherDetailsActivity teacher = Views.start(TeacherDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherDetailsActivity.class).putExtra("id", "t1"));
        View page = teacher.getWindow().getDecorView();
        Views.tap(page, "关注");
        Views.awaitText(page, "已关注");

        View root = Views.start(FollowTeacherActivity.class, null).getWindow().getDecorView();
        Views.awaitText(root, "王老师");
        Views.tap(root, "取消关注");
        Views.awaitText(root, "还没有关注的讲师");
    }
}
