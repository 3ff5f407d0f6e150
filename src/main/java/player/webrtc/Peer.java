/*
 * Drives one WebRTC connection from the offering side. The constructor builds the connection with
 * constraints that always ask for audio and ask for video only when video is true. setMediaStream
 * adds local media and createOffer starts negotiation. This object observes both the connection
 * and every SDP operation, so created offers and set results all come back to it. Outgoing
 * descriptions and candidates reach the listener tagged with remoteId.
 */
package player.webrtc;

import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

import java.util.LinkedList;

/**
 * One peer connection to the remote id. The local offer and candidates go to the attached
 * listener for signalling; the remote answer and candidates come back through
 * setRemoteDescription and addIceCandidate.
 */
public class Peer implements PeerConnection.Observer, SdpObserver {
    private final PeerConnection pc;
    private final String remoteId;
    /**
     * The same constraints are used to build the connection and to create each offer.
     */
    private final MediaConstraints constraints = new MediaConstraints();
    private PeerListener listener;

    public interface PeerListener {
        void onIceCandidate(String remoteId, IceCandidate candidate);

        void onSessionDescription(String remoteId, SessionDescription sdp);

        void onRemoteTrack(String remoteId, VideoTrack track);

        void onIceFailed();

        void onRemoteStream();

        void onPeerClosed();
    }

    public Peer(PeerConnectionFactory factory, LinkedList<PeerConnection.IceServer> iceServers, String remoteId, boolean video) {
        this.remoteId = remoteId;
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", String.valueOf(video)));
        pc = factory.createPeerConnection(iceServers, constraints, this);
    }

    public void setMediaStream(MediaStream stream) {
        pc.addStream(stream);
    }

    /**
     * Every callback checks listener for null, so events that arrive before attach are dropped.
     */
    public void attach(PeerListener listener) {
        this.listener = listener;
    }

    public void createOffer() {
        pc.createOffer(this, constraints);
    }

    public void setRemoteDescription(SessionDescription sdp) {
        pc.setRemoteDescription(this, sdp);
    }

    public void addIceCandidate(IceCandidate candidate) {
        pc.addIceCandidate(candidate);
    }

    /**
     * The listener is told only after dispose, so onPeerClosed must not use this peer's
     * connection.
     */
    public void close() {
        pc.close();
        pc.dispose();
        if (listener != null) {
            listener.onPeerClosed();
        }
    }

    // The local offer was created: set it as the local description and hand it to signalling.
    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        // Setting the local description and sending it start together. The sdp goes to the
        // listener without waiting for onSetSuccess.
        pc.setLocalDescription(this, sdp);
        if (listener != null) {
            listener.onSessionDescription(remoteId, sdp);
        }
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        if (listener != null) {
            listener.onIceCandidate(remoteId, candidate);
        }
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        // Only FAILED is reported. Every other state, including DISCONNECTED and CLOSED, is
        // ignored.
        if (newState == PeerConnection.IceConnectionState.FAILED && listener != null) {
            listener.onIceFailed();
        }
    }

    @Override
    public void onAddStream(MediaStream stream) {
        if (listener == null) {
            return;
        }
        listener.onRemoteStream();
        // Only the first video track is forwarded. An audio-only stream still triggers
        // onRemoteStream but never onRemoteTrack.
        if (!stream.videoTracks.isEmpty()) {
            listener.onRemoteTrack(remoteId, stream.videoTracks.get(0));
        }
    }
}
