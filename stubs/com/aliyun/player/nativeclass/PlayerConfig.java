// Stand-in for the Aliyun player's PlayerConfig (not served): the fields the app sets.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxDelayTime;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
    public int mNetworkTimeout;
    public int mNetworkRetryCount;
}
