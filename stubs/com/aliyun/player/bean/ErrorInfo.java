// Stand-in for the Aliyun player's ErrorInfo (not served).
package com.aliyun.player.bean;

public class ErrorInfo {
    private String msg;

    /**
     * Always null here, as nothing sets msg, while the real ErrorInfo carries the player's error
     * text.
     */
    public String getMsg() {
        return msg;
    }
}
