/*
 * Checks that each row of the points-earning screen routes to its destination. It does this by
 * reading the intents Robolectric records instead of running them.
 */
package com.torlavex.module.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.torlavex.module.college.MainActivity;
import com.torlavex.module.me.activity.GetScoreWayActivity;
import com.torlavex.module.me.activity.MyInvitationCodeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import host.Views;

/** The ways to earn points: each row leads to its place. */
@RunWith(RobolectricTestRunner.class)
public class GetScoreWayTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void rowsLeadToTheirPlaces() {
        Application app = RuntimeEnvironment.getApplication();
        GetScoreWayActivity activity = Views.start(GetScoreWayActivity.class, null);
        View root = activity.getWindow().getDecorView();
        Views.tap(root, "邀请好友");
        // This start is recorded on the activity's shadow, so it was made through the activity.
        assertEquals(MyInvitationCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Views.tap(root, "学习课程");
        // This start is read from the Application's shadow, which records starts made through the
        // application context rather than through the activity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
