/*
 * Checks that muting a user through AgoraLiveManager mutes that remote stream in the RTC engine. A
 * handler added to the engine records the uid and reason of the remote-audio event the mute
 * produces, and the test expects the PlaybackState's count as the uid.
 */
package live.agora;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import player.state.PlaybackState;

@RunWith(RobolectricTestRunner.class)
public class AgoraLiveManagerTest {
    private AgoraLiveManager manager;

    @Before
    public void setUp() {
        // Built with null for its last two arguments and initialized before each test, so the
        // engine field is set when the test reads it.
        manager = new AgoraLiveManager(RuntimeEnvironment.getApplication(), null, null);
        manager.init();
    }

    @Test
    public void mutingARemoteUserMutesItInTheEngine() throws Exception {
        // The engine is reached by reflection on the field named engine, so renaming that field
        // breaks this test.
        Field engine = AgoraLiveManager.class.getDeclaredField("engine");
        engine.setAccessible(true);
        // Holds the uid and the reason of the last event. Both stay 0 if no event comes, which
        // fails the asserts.
        int[] heard = new int[2];
        ((AgoraEngine) engine.get(manager)).getRtcEngine().addHandler(new IRtcEngineEventHandler() {
            @Override
            public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
                heard[0] = uid;
                heard[1] = reason;
            }
        });
        PlaybackState user = new PlaybackState();
        user.setCount(1234567895);

        manager.muteRemoteAudioStream(user, true);

        // No looper is run, so the event must arrive during the mute call itself.
        assertEquals(1234567895, heard[0]);
        assertEquals(Constants.REMOTE_AUDIO_REASON_LOCAL_MUTED, heard[1]);
    }
}
