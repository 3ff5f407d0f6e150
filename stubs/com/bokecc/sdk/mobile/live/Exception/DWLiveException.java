// Stand-in for the live SDK's DWLiveException (not served): an error with its code, the code's
// name being the message where none is given.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    public DWLiveException(ErrorCode errorCode) {
        this(errorCode, errorCode.name());
    }

    public DWLiveException(ErrorCode errorCode, String message) {
        super(message);
    }
}
