/*
 * Wraps one socket client connection and turns its lifecycle events into abstract callbacks for
 * subclasses. connect first releases existing sockets, then builds the options and creates the
 * socket through SocketManager with a catch-all listener that forwards every event name to
 * onEvent. It then registers the lifecycle listeners, calls onBeforeConnect and finally opens the
 * connection. emit and emitNoBuffer send only while the socket reports connected, and on attaches
 * handlers to the current socket. release disconnects and detaches the current socket, then has
 * SocketManager disconnect every socket it created.
 */
package com.bokecc.sdk.mobile.live.socket;

import android.util.Log;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;

import java.util.Arrays;

public abstract class AbstractSocketClient {

    /**
     * Replaced by each connect call. It stays null until SocketManager first returns a socket.
     */
    public Socket                          socket;
    private static final String            TAG                = "--socket--";
    /**
     * Passed as options.reconnectionAttempts, so the client allows five reconnection attempts.
     */
    private final int                      reconnectAttempts  = 5;
    /**
     * Connection timeout in milliseconds: 5000 is five seconds.
     */
    private static final long              TIMEOUT_MS         = 5000L;
    public String                          url                = "";

    public void connect(String url) throws Exception {
        // A null or empty url throws DWLiveException here, before the try, so it reaches the
        // caller unwrapped. Later failures are wrapped.
        if(url == null || url.length() == 0){
            throw new DWLiveException(ErrorCode.CONNECT_SERVICE_FAILED, "url == null");
        }
        try {
            // The release step runs first, so any earlier socket, and every socket SocketManager
            // is tracking, is disconnected before the new one is created.
            release();
            this.url = url;
           IO.Options options = new IO.Options();
           // forceNew asks for a fresh connection instead of a shared one, and transports
           // restricts the client to websocket only.
           options.forceNew = true;
           options.reconnection = true;
           options.reconnectionAttempts = reconnectAttempts;
           options.timeout = TIMEOUT_MS;
           options.transports = new String[]{ "websocket"};
            // The catch-all listener receives only the event name, which is logged and passed to
            // onEvent for every incoming event.
            socket = SocketManager.create(url, options, new Emitter.AllEventListener() {
                @Override
                public void call(String event) {
                    ELog.i(TAG, "RECEIVE EVENT:" + event);
                    onEvent(event);
                }
            });
            // SocketManager.create returns null for an empty url or when building the socket
            // fails. That null is turned into a DWLiveException, which the catch below rewraps.
            if (socket == null) {
                throw new DWLiveException(ErrorCode.CONNECT_SERVICE_FAILED, "CONNECT_SERVICE_FAILED");
            }
            // Lifecycle listeners are attached and onBeforeConnect runs before socket.connect.
            // This lets subclasses register their own handlers through on() before the first event
            // can arrive.
            registerSocketListeners();
            onBeforeConnect();
            socket.connect();
        } catch (Exception e) {
            // Every exception inside the try, including the DWLiveException thrown above, is
            // rethrown as a RuntimeException that carries only the message text.
            throw new RuntimeException(e.getMessage());
        }
    }

    public void emitNoBuffer(String event, Object... args) {
        // While the socket is absent or disconnected, the event is logged and discarded, not
        // queued for later.
        if (socket == null || !socket.connected()) {
            ELog.d(TAG, "emitNoBuffer pusher offline please wait....");
            return;
        }
        socket.emitNoBuffer(event, args);
    }

    public void release() {
        if (socket != null) {
            // The socket is disconnected first, then off() with no arguments removes its
            // listeners. The field itself is not cleared, so isConnected afterwards reflects this
            // socket's own state.
            socket.disconnect();
        }
        if (socket != null) {
            socket.off();
        }
        // releaseAll acts on every socket SocketManager has recorded, not only this instance's
        // socket.
        SocketManager.releaseAll();
        ELog.d(TAG, "release");
    }

    public boolean isConnected() {
        return socket != null && socket.connected();
    }

    public void emit(String event, Object... args) {
        if (socket == null || !socket.connected()) {
            Log.d(TAG, "emit pusher offline please wait...");
            return;
        }
        socket.emit(event, args);
    }

    /**
     * With no socket yet, the listener is only logged and dropped, so on() has effect only after
     * connect has created the socket.
     */
    public void on(String event, Emitter.Listener fn) {
        if (socket != null) {
            socket.on(event, fn);
        } else {
            ELog.d(TAG, "on pusher mSocket is null");
        }
    }

    private void registerSocketListeners() {
        // connect is registered with once, so onConnect runs only for this socket's first connect
        // event. Every other lifecycle event uses on and can fire repeatedly.
        socket.once("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ELog.i(TAG, "EVENT_CONNECT");
                onConnect();
            }
        });
        socket.on("connecting", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ELog.i(TAG, "EVENT_CONNECTING");
                onConnecting();
            }
        });
        socket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ELog.i(TAG, "EVENT_DISCONNECT" + Arrays.toString(args));
                onDisconnect();
            }
        });
        socket.on("connect_timeout", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ELog.i(TAG, "EVENT_CONNECT_TIMEOUT" + Arrays.toString(args));
                onConnectTimeout();
            }
        });
        socket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ELog.i(TAG, "EVENT_CONNECT_ERROR:" + Arrays.toString(args));
                onConnectError();
            }
        });
        socket.on("reconnecting", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ELog.i(TAG, "EVENT_RECONNECTING");
                onReconnecting();
            }
        });
        socket.on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ELog.i(TAG, "EVENT_RECONNECT");
                onReconnect();
            }
        });
        socket.on("reconnect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ELog.i(TAG, "EVENT_RECONNECT_ERROR");
                onReconnectError();
            }
        });
        socket.on("reconnect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ELog.i(TAG, "EVENT_RECONNECT_FAILED");
                onReconnectFailed();
            }
        });
        socket.on("reconnect_attempt", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ELog.i(TAG, "EVENT_RECONNECT_ATTEMPT");
                onReconnectAttempt();
            }
        });
        socket.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ELog.i(TAG, "EVENT_ERROR");
                onError();
            }
        });
    }

    /**
     * 接受消息全集回调
     * @param event
     */
    public abstract void onEvent(String event);

    /**
     * 连接前置方法
     */
    public abstract void onBeforeConnect();

    /**
     * Each lifecycle hook below is called directly from the matching listener in
     * registerSocketListeners, on whatever thread the socket delivers that event.
     */
    public abstract void onConnect();

    public abstract void onConnecting();

    public abstract void onDisconnect();

    public abstract void onConnectTimeout();

    public abstract void onConnectError();

    public abstract void onReconnecting();

    public abstract void onReconnect();

    public abstract void onReconnectError();

    public abstract void onReconnectFailed();

    public abstract void onReconnectAttempt();

    public abstract void onError();

}
