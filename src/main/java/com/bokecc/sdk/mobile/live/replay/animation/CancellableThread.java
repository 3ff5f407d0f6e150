/*
 * A thread with a cancelled flag: cancel sets it, and run bodies poll it.
 */
package com.bokecc.sdk.mobile.live.replay.animation;

@Deprecated
public class CancellableThread extends Thread {

    public boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

}
