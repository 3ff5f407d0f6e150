// Stand-in for the WebRTC Android library's PeerConnection (libjingle peerconnection API, not served): no network. createOffer answers with an empty offer and setting a description succeeds; no candidate, connection state or remote stream is ever reported.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState newState);

        void onAddStream(MediaStream stream);
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void createOffer(SdpObserver observer, MediaConstraints constraints) {
        // Calls back at once on the caller's thread, where the library answers later on its
        // signaling thread.
        observer.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, "v=0\r\n"));
    }

    public void setLocalDescription(SdpObserver observer, SessionDescription sdp) {
        // Reported synchronously too, and the description is never applied or checked.
        observer.onSetSuccess();
    }

    public void setRemoteDescription(SdpObserver observer, SessionDescription sdp) {
        observer.onSetSuccess();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        return remoteCandidates.add(candidate);
    }

    public void close() {
        localStreams.clear();
    }

    public void dispose() {
        close();
    }
}
