/*
 * Tests RedPacketController's countdown and rain on a bare Robolectric activity. It reads the
 * countdown from the RedPacketAnimView on top of the decor view and moves the main looper clock by
 * whole seconds. The callback records each event as a string in heard, so a test checks both the
 * order of events and that no error came. One test lets the countdown and a 2 s rain run out; the
 * other stops during the countdown, then checks that the controller can start again.
 */
package redpacket.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.livemodule.view.redpacket.RedPacketAnimView;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RedPacketControllerTest {
    /**
     * A fresh list for each test, since JUnit creates a new test instance per test method.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private RedPacketController controller;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new RedPacketController();
        controller.setCallback(new RedPacketCallback() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onOpen(String redPacketId, String liveId) {
                heard.add("open");
            }

            @Override
            public void onError(String redId) {
                heard.add("error " + redId);
            }
        });
    }

    // a rain of 2 s that begins now
    private RedPacketInfo rain() throws Exception {
        return new RedPacketInfo(new JSONObject("{\"id\":\"rp1\",\"duration\":2,\"startTime\":0,\"currentTime\":0}"));
    }

    private TextView countdown() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The countdown is found only while the anim view is the decor's last child. Anything else
        // there gives null, which the tests read as the countdown having ended.
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof RedPacketAnimView ? ((RedPacketAnimView) top).getTime() : null;
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countsDownThenRainsAndEndsWithoutAnError() throws Exception {
        assertTrue(controller.start(rain(), activity));
        // The countdown starts at 3 and drops by 1 for each second of looper clock.
        assertEquals("3", countdown().getText().toString());
        idle(1);
        assertEquals("2", countdown().getText().toString());
        // Three more seconds take the clock past the end of the countdown, so the anim view is
        // gone.
        idle(3);
        assertNull(countdown());
        // the renderer thread reports its start through the main looper
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            // Waits up to about 2 s of real time, 10 ms at a time. Each pass idles without moving
            // the clock, so a start that has been posted runs.
            Thread.sleep(10);
            idle(0);
        }
        // Two more seconds cover the 2 s rain. After that the controller is no longer running, and
        // no error was recorded.
        idle(2);

        assertFalse(controller.isRunning());
        assertEquals(Collections.singletonList("start"), heard);
    }

    @Test
    public void stoppingDuringTheCountdownEndsTheRain() throws Exception {
        controller.start(rain(), activity);
        idle(1);
        // Stopping during the countdown removes the anim view and ends the run, so the second
        // start below is accepted.
        controller.stop(false);

        assertFalse(controller.isRunning());
        assertNull(countdown());
        assertTrue(controller.start(rain(), activity));
    }
}
