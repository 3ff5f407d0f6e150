// Stand-in for the live SDK's Viewer (not served): the signed-in viewer of a live room, as the
// co-host signalling names the sender.
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
