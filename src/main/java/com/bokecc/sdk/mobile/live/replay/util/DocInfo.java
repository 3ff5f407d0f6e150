/*
 * Declares a class whose only state is a private docId string.
 */
package com.bokecc.sdk.mobile.live.replay.util;

public class DocInfo {
    private String docId;
}
