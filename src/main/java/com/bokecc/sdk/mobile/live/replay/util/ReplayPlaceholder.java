/*
 * Declares an empty class with no fields or methods.
 */
package com.bokecc.sdk.mobile.live.replay.util;

public class ReplayPlaceholder {
}
