// Stand-in for the Tencent player SDK's VOD player listener (LiteAVSDK, not served): the events AudioPlayer takes.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
