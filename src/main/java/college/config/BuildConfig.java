package college.config;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.torlavex.module.college";
    public static final String BUILD_TYPE = "release";
}
