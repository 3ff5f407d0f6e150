// Stand-in for the live SDK's DocInnerListener (not served: told of a replay's document pages and
// draws): a parameter type only.
package com.bokecc.sdk.mobile.live.doc;

public interface DocInnerListener {
}
