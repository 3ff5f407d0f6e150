/*
 * Handles the result of changeToTalker, the first step of startTalker's chain, and carries the
 * client, context and connect type forward. On success it raises a hand with a HandsUpCallback
 * that reads these fields. On failure it reports onConnectFailed without attempting a role reset.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import android.content.Context;

import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.example.ccbarleylibrary.CCBarLeyManager;

class TalkerRoleCallback implements CCAtlasCallBack {
    final ClassRtcClient client;
    final Context context;
    final BaseRtcClient.RtcConnectType type;
    TalkerRoleCallback(ClassRtcClient classRtcClient, Context context, BaseRtcClient.RtcConnectType connectType) {
        this.client = classRtcClient;
        this.context = context;
        this.type = connectType;
    }

    public void b(Object o) {
        ELog.d("ClassRtcClient", "changeToTalker  onSuccess");
        // The hand raise is started only after the talker role is granted; its result goes to
        // HandsUpCallback.
        CCBarLeyManager.getInstance().handsup(new HandsUpCallback(TalkerRoleCallback.this));

    }

    public void a(int i, String s) {
        ELog.e("ClassRtcClient", "changeToTalker  onFailure  s = " + s+ "  i "+i);

        if (ClassRtcClient.getListener(client) != null) {
            ClassRtcClient.getListener(client).onConnectFailed();
        }
    }
}
