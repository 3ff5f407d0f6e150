/*
 * Chooses the stream backend: ClassStreamLib when isSsktType is true, otherwise RtcInteractStream,
 * both returned as BaseStreamLib.
 */
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.stream.interact.RtcInteractStream;
import com.bokecc.sdk.mobile.live.stream.sskt.ClassStreamLib;

public class StreamLibFactory {
    public static BaseStreamLib createStreamLib(boolean isSsktType) {
        if (isSsktType) {
            return new ClassStreamLib();
        }
        return new RtcInteractStream();
    }
}
