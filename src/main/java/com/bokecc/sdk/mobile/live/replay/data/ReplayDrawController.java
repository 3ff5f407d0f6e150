/*
 * Lets replay code drive either draw handler the same way: give it query parameters and sizing,
 * start the fetch, render draw data for a playback time and page, then stop. The constants are the
 * range and snapshot endpoints.
 */
package com.bokecc.sdk.mobile.live.replay.data;

import com.bokecc.sdk.mobile.live.doc.DocInnerListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange;

import java.util.Map;

@Deprecated
public interface ReplayDrawController {

    String RANGE_URL = "https://draw.service.example/api/view/replay/v2/draw/range";
    String SNAPSHOT_URL = "https://draw.service.example/api/view/replay/v2/draw/snapshot";

    void requestDraw2();

    void finishDrawing();

    void setDrawSuggestInfo2(int videoDuration, int cutTime);

    void start(Map<String, Object> data);

    void showDocDraw(final DocInnerListener docInnerListener, final long time, ReplayPageChange pageChange, String docUrl);

    void stop();
}
