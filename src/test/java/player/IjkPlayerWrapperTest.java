/*
 * Robolectric tests exercise IjkPlayerWrapper. One records every state passed to its listener
 * while prepare, start, pause and seekTo run, with the main looper idled in between. It shows that
 * PREPARING, PAUSEED and SEEKING show up in getState at once but never reach the listener, while
 * PREPARED, PLAYING and SEEKED arrive only after the looper runs. The other hands a SurfaceTexture
 * in through the view's listener and checks that release() frees it.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import player.BasePlayer.PlayerState;

@RunWith(RobolectricTestRunner.class)
public class IjkPlayerWrapperTest {

    @Test
    public void playerEventsBecomeStatesForTheListener() throws Exception {
        List<PlayerState> heard = new ArrayList<>();
        IjkPlayerWrapper player = new IjkPlayerWrapper(RuntimeEnvironment.getApplication(), new PlayerListener() {
            @Override
            public void onStateChanged(PlayerState state) {
                heard.add(state);
            }

            @Override
            public void onError(BasePlayer.ErrorSource source, String info) {
            }
        });
        player.setDataSource("http://127.0.0.1/live.flv");
        player.prepare();
        // Set as soon as prepare returns, before the looper has run.
        assertEquals(PlayerState.PREPARING, player.getState());
        // Idling delivers the prepared event that the listener hears as PREPARED.
        shadowOf(Looper.getMainLooper()).idle();
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
        player.pause();
        // Pause sets the state at once, and the expected list shows that this state is not
        // reported.
        assertEquals(PlayerState.PAUSEED, player.getState());
        player.seekTo(5000);
        assertEquals(PlayerState.SEEKING, player.getState());
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly three states, in this order, means the states set directly by prepare, pause and
        // seekTo never went to the listener.
        assertEquals(Arrays.asList(PlayerState.PREPARED, PlayerState.PLAYING, PlayerState.SEEKED), heard);
        assertEquals(PlayerState.SEEKED, player.getState());
    }

    @Test
    public void releaseFreesTheSurfaceKeptForTheView() {
        // A null listener is accepted here because this test only looks at the surface.
        IjkPlayerWrapper player = new IjkPlayerWrapper(RuntimeEnvironment.getApplication(), null);
        List<String> released = new ArrayList<>();
        // The override records each release before delegating, so the check can count calls.
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override
            public void release() {
                released.add("texture");
                super.release();
            }
        };
        player.getView().getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 16, 9);
        player.release();
        // A list with one entry means the texture was released exactly once.
        assertEquals(Arrays.asList("texture"), released);
    }
}
