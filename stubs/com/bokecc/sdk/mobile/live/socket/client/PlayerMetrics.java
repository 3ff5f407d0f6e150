// Stand-in for the live SDK's pusher socket client (not served): the live core (DWLive), which
// opens its connection, is not here, so what is emitted goes nowhere.
package com.bokecc.sdk.mobile.live.socket.client;

public class PlayerMetrics {
    public void emit(String event, Object... args) {
    }
}
