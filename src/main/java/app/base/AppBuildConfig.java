/*
 * Compile-time build flags: debug mode off, the SDK package name and a release build type.
 */
package app.base;

public final class AppBuildConfig {
        // 调试模式
        public static final boolean DEBUG_MODE = false;

    public static final String SDK_PACKAGE = "com.torlavex.common.mySdk";

        // 设置正式版本
        public static final String BUILD_TYPE =
                "release";

}
