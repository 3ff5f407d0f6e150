package app.ui.util;

import app.base.util.SpUtil;

/**
 * The same key-value store as SpUtil, under the name WebBridge uses.
 */
public class SpCache extends SpUtil {
}
