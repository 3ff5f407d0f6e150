// Stand-in for the live SDK's LiveQualityInfo (not served: a quality of a live stream): a parameter type only.
package com.bokecc.sdk.mobile.live.pojo;

public class LiveQualityInfo {
}
