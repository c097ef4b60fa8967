// Plain stand-in for the antifake emulator-check library (com.snail.antifake), which no registry
// here serves: it lets the app's code run; it always answers "not an emulator".
package com.android.internal.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The emulator-check service's binder interface (AIDL style), under the short names the app uses:
 * a() asks whether the device is an emulator, b() asks the service to stop its checking process.
 * Nested a_2 is the Stub; a_2.a(IBinder) is asInterface.
 */
public interface a extends IInterface {

    boolean a() throws RemoteException;

    void b() throws RemoteException;

    abstract class a_2 extends Binder implements a {
        static final String DESCRIPTOR = "com.android.internal.a.a";
        static final int TRANSACTION_A = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_B = IBinder.FIRST_CALL_TRANSACTION + 1;

        public a_2() {
            attachInterface(this, DESCRIPTOR);
        }

        /** asInterface: the local object when in the same process, otherwise a proxy. */
        public static a a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a) {
                return (a) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_A:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.a();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_B:
                    data.enforceInterface(DESCRIPTOR);
                    this.b();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements a {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean a() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_A, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void b() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_B, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
