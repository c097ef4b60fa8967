package com.ralrizo.video.host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The JVM host has no native libraries (Robolectric gives the app no nativeLibraryDir, so the
 * real SoLoader.init, which Fresco calls, fails): init puts SoLoader in its own test mode.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
