/*
 * Creates sockets through IO.socket and keeps each one in a static list, so they can be
 * disconnected together. create returns null instead of throwing when the url is empty or the
 * socket cannot be built. releaseAll disconnects every tracked socket and empties the list. Both
 * public methods are synchronized on the class, so creation and release do not interleave.
 */
package com.bokecc.sdk.mobile.live.socket;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SocketManager {

    private static final List<Socket> sockets = new ArrayList<>();

    //创建sockt
    public static synchronized Socket create(String url, IO.Options options, Emitter.AllEventListener eventListener) {
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // IO.socket throws URISyntaxException for a malformed url. That exception and
            // NullPointerException are both caught below and turned into a null return.
            Socket socket = IO.socket(url, options);
            if (eventListener != null) {
                socket.setAllEventListener(eventListener);
            }
            // Only successfully built sockets are recorded, and each stays in the list until
            // releaseAll removes it.
            sockets.add(socket);
            return socket;
        } catch (NullPointerException e) {
            Log.e(SocketManager.class.getName(), e.getLocalizedMessage());
            return null;
        } catch (URISyntaxException e) {
            Log.e(SocketManager.class.getName(), e.getLocalizedMessage());
            e.printStackTrace();
            return null;
        }
    }


    public static synchronized void releaseAll() {
        disconnectAll();
    }

    private static void disconnectAll () {
        // Removing through the iterator empties the list while looping. This method has no lock of
        // its own and relies on releaseAll holding the class lock.
        for (Iterator<Socket> iterator = sockets.iterator(); iterator.hasNext();) {
            Socket socket = iterator.next();
            socket.disconnect();
            iterator.remove();
        }
    }
}
