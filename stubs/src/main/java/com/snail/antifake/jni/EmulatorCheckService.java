// Plain stand-in for the antifake emulator-check library (com.snail.antifake), which no registry
// here serves: it lets the app's code run; it always answers "not an emulator".
package com.snail.antifake.jni;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service that answers the emulator check. This stand-in checks nothing: a() answers false
 * and b() (stop the checking process) does nothing.
 */
public class EmulatorCheckService extends Service {

    private final com.android.internal.a.a.a_2 binder = new com.android.internal.a.a.a_2() {
        @Override
        public boolean a() {
            return false;
        }

        @Override
        public void b() {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
