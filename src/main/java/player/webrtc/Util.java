/*
 * Final class with a private constructor, so it cannot be instantiated.
 */
package player.webrtc;

public final class Util {

    private Util() {}
}
