// Stand-in for the live SDK's ReplayStaticPageInfo (not served: a document page of a replay): a parameter type only.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayStaticPageInfo {
}
