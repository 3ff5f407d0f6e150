// Stand-in for the WebRTC Android library's SessionDescription (libjingle peerconnection API, not served): an offer or answer.
package org.webrtc;

import java.util.Locale;

public class SessionDescription {
    public final Type type;
    public final String description;

    public enum Type {
        OFFER, PRANSWER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return valueOf(canonical.toUpperCase(Locale.US));
        }
    }

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
