// Stand-in for the Aliyun player's InfoBean (not served).
package com.aliyun.player.bean;

public class InfoBean {
    private InfoCode code;

    /**
     * Always null here, as nothing sets code, while the real InfoBean carries the code of the
     * reported event.
     */
    public InfoCode getCode() {
        return code;
    }
}
