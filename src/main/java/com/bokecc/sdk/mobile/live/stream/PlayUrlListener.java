/*
 * Receives the outcome of requestPlayUrl: resolved URL info with a player, or an error message.
 */
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import player.BasePlayer;

public interface PlayUrlListener {
    void onPlayUrlReady(LivePlayUrlInfo playUrlInfo, BasePlayer player);
    void onError(String msg);
}
