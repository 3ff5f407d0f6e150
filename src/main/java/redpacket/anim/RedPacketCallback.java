/*
 * Receives the rain's start, open and error events from RedPacketController.
 */
package redpacket.anim;

public interface RedPacketCallback {
    void onStart();
    void onOpen(String redPacketId,String liveId);
    void onError(String redId);
}
