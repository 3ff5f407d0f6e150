// Stand-in for the live SDK's LivePlayUrlInfo (not served: a live room's play addresses): a parameter type only.
package com.bokecc.sdk.mobile.live.pojo;

public class LivePlayUrlInfo {
}
