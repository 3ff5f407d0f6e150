/*
 * Handles the hand raise result in the go-on-air chain. Success starts preview and publishing
 * using the client, context and type carried by TalkerRoleCallback. Failure restores the default
 * role and reports onConnectFailed.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sskt.base.CCAtlasClient;
import com.example.ccbarleylibrary.CCBarLeyCallBack;

class HandsUpCallback implements CCBarLeyCallBack<Void> {

    final TalkerRoleCallback talker;

    HandsUpCallback(TalkerRoleCallback talkerRoleCallback) {
        this.talker = talkerRoleCallback;
    }

    @Override
    public void c(Void aVoid) {
        ELog.d("ClassRtcClient", "handsup  onSuccess");
        // Reached only after both the talker role change and the hand raise have succeeded.
        talker.client.startPreview(talker.context, talker.type);

    }

    public void b(String s) {
        ELog.e("ClassRtcClient", "handsup  onFailure  s = " + s);
        CCAtlasClient.getInstance().changeToDefaultRole(new DefaultRoleCallback(HandsUpCallback.this));

        if (ClassRtcClient.getListener(talker.client) != null) {
            ClassRtcClient.getListener(talker.client).onConnectFailed();
        }
    }
}
