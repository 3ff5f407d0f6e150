package app.config;

public final class BuildConfig {
    public static final boolean debug = false;
    public static final String applicationId = "com.example.saasplatform.sampleBrand";
    public static final String buildType = "release";
    public static final String flavor = "sampleBrand";
    public static final int versionCode = 2022031601;
    public static final String versionName = "1.1.8";
}
