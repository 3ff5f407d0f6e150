// Stand-in for the live SDK's socket.io client fork (com.bokecc.socket, not served): the event
// emitter. Listeners are kept per event and called, in order, with the event's arguments.
package com.bokecc.socket.emitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Emitter {
    private final Map<String, List<Listener>> listeners = new HashMap<>();
    private final List<Listener> onceListeners = new ArrayList<>();

    public Emitter on(String event, Listener fn) {
        if (!listeners.containsKey(event)) {
            listeners.put(event, new ArrayList<Listener>());
        }
        listeners.get(event).add(fn);
        return this;
    }

    /** The listener is called for the next event of that name only. */
    public Emitter once(String event, Listener fn) {
        onceListeners.add(fn);
        return on(event, fn);
    }

    /** Removes every listener. */
    public Emitter off() {
        listeners.clear();
        onceListeners.clear();
        return this;
    }

    public Emitter emit(String event, Object... args) {
        if (listeners.containsKey(event)) {
            for (Listener fn : new ArrayList<>(listeners.get(event))) {
                if (onceListeners.remove(fn)) {
                    listeners.get(event).remove(fn);
                }
                fn.call(args);
            }
        }
        return this;
    }

    public interface Listener {
        void call(Object... args);
    }

    /** Told the name of every event the socket receives. */
    public interface AllEventListener {
        void call(String event);
    }
}
