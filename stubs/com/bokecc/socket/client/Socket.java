// Stand-in for the live SDK's socket.io client fork (com.bokecc.socket, not served): a socket to the
// live SDK's server, which is not here. It connects at once (its listeners get "connect", and
// "disconnect" when it disconnects); what is emitted to the server goes nowhere.
package com.bokecc.socket.client;

import com.bokecc.socket.emitter.Emitter;

public class Socket extends Emitter {
    private boolean connected;
    private AllEventListener allEventListener;

    public void setAllEventListener(AllEventListener listener) {
        this.allEventListener = listener;
    }

    /**
     * Listeners run inside connect() on the caller's thread; the socket.io Java client fires them
     * later on its event thread.
     */
    public Socket connect() {
        connected = true;
        receive("connect");
        return this;
    }

    public Socket disconnect() {
        if (connected) {
            connected = false;
            receive("disconnect", "io client disconnect");
        }
        return this;
    }

    public boolean connected() {
        return connected;
    }

    /** Sent to the server (none here). */
    @Override
    public Emitter emit(String event, Object... args) {
        return this;
    }

    public Emitter emitNoBuffer(String event, Object... args) {
        return emit(event, args);
    }

    private void receive(String event, Object... args) {
        if (allEventListener != null) {
            allEventListener.call(event);
        }
        super.emit(event, args);
    }
}
