package com.ralrizo.video;

/**
 * Build settings of the app. LOG_ENABLED marks the full build (version prefix "EH", configurable
 * login style) as opposed to the lite build.
 */
public final class BuildConfig {
    public static final boolean LOG_ENABLED = true;

    private BuildConfig() {
    }
}
