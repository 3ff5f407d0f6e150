// Stand-in for the live SDK's ReplayPageChange (not served: a replay's change of document page): a parameter type only.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayPageChange {
}
