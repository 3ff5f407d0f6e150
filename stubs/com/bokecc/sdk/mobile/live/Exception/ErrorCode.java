// Stand-in for the live SDK's ErrorCode (not served): the codes the SDK's files here report.
package com.bokecc.sdk.mobile.live.Exception;

public enum ErrorCode {
    CONNECT_SERVICE_FAILED, PLAY_URL_FAILED
}
