/*
 * Module build constants: debugging switched off, the application id and a release build type.
 */
package app.activities;

public final class ActivityConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.torlavex.module.activities";

  public static final String BUILD_TYPE = "release";
}
