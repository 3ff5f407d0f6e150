// Stand-in for the live SDK's socket.io client fork (com.bokecc.socket, not served): makes a socket
// for a server address.
package com.bokecc.socket.client;

import java.net.URI;
import java.net.URISyntaxException;

public class IO {
    public static Socket socket(String uri, Options options) throws URISyntaxException {
        // a malformed address is refused, as the client does
        new URI(uri);
        // The options are ignored; the socket.io client applies them.
        return new Socket();
    }

    public static class Options {
        public boolean forceNew;
        public boolean reconnection;
        public int reconnectionAttempts;
        public long timeout;
        public String[] transports;
    }
}
