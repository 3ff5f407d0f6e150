// Stand-in for the Aliyun player's TrackInfo (not served): a parameter type only.
package com.aliyun.player.nativeclass;

public class TrackInfo {
}
