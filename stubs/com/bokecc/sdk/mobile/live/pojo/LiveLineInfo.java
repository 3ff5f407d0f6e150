// Stand-in for the live SDK's LiveLineInfo (not served: a line (CDN) of a live stream): a parameter type only.
package com.bokecc.sdk.mobile.live.pojo;

public class LiveLineInfo {
}
