/*
 * Version label whose prefix depends on whether the build enables logging.
 */
package com.ralrizo.video.device;

import com.ralrizo.video.BuildConfig;

public class AppVersion
{
    public static final String VERSION_NAME = (BuildConfig.LOG_ENABLED) ? "EH_1.0.0.1_Android" : "EHLITE_1.0.0.1_Android" ;
}
