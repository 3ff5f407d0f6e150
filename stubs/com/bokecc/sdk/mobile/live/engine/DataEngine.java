// Stand-in for the live SDK's DataEngine (not served): only its result callback is used here.
package com.bokecc.sdk.mobile.live.engine;

public class DataEngine {
    public interface Callback<T> {
        void onResult(T value);
    }
}
