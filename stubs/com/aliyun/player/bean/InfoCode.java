// Stand-in for the Aliyun player's InfoCode (not served): the code the app switches on.
package com.aliyun.player.bean;

public enum InfoCode {
    SwitchToSoftwareVideoDecoder
}
