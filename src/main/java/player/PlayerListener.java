/*
 * Callbacks through which a player reports state changes and errors.
 */
package player;

public interface PlayerListener {
    void onStateChanged(BasePlayer.PlayerState state);

    void onError(BasePlayer.ErrorSource source, String info);
}
