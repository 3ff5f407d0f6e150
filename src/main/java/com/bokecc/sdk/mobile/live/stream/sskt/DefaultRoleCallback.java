/*
 * Logs the result of returning to the default role after a failed hand raise: b handles success
 * and a handles failure, and neither one reports to the listener.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;

class DefaultRoleCallback implements CCAtlasCallBack {

    final HandsUpCallback handsUp;

    DefaultRoleCallback(HandsUpCallback handsUpCallback) {
        this.handsUp = handsUpCallback;
    }

    public void b(Object o) {
        ELog.d("ClassRtcClient", "changeToDefaultRole  onSuccess");
    }

    public void a(int i, String s) {
        ELog.e("ClassRtcClient", "changeToDefaultRole  onFailure" + s);
    }

}
