/*
 * Compile-time constants describing a non-debug release build: version name and code, application
 * id, and an empty flavor.
 */
package com.ralrizo.video.base.ui;

public final class BuildInfo {
    public static final boolean debug = false;
    public static final String versionName = "1.0.0.1";
    public static final String applicationId = "com.ralrizo.video.base.ui";
    public static final int versionCode = 20;
    public static final String buildType = "release";
    public static final String flavor = "";
}
