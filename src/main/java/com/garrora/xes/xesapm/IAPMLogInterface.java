/*
 * Defines a one-method Binder interface for sending a log string to another component, which may
 * be in another process. A caller turns an IBinder into the interface with Stub.asInterface. In
 * the same process it gets the implementing Stub and calls putLog directly; otherwise it gets a
 * Proxy that writes the interface token and the string into a Parcel and makes a blocking transact
 * call. On the receiving side, Stub.onTransact checks the token, reads the string back and calls
 * the subclass's putLog.
 */
package com.garrora.xes.xesapm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAPMLogInterface extends IInterface {

    void putLog(String log) throws RemoteException;

    abstract class Stub extends Binder implements IAPMLogInterface {
        /**
         * The Proxy writes this token first and enforceInterface checks it, so both sides must use
         * the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.garrora.xes.xesapm.IAPMLogInterface";
        /**
         * Caller and receiver both dispatch on this code, so it must be the same at both ends.
         */
        static final int TRANSACTION_putLog = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.garrora.xes.xesapm.IAPMLogInterface interface,
         * generating a proxy if needed.
         */
        public static com.garrora.xes.xesapm.IAPMLogInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so the object is returned
            // as is and no Parcel marshalling happens.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.garrora.xes.xesapm.IAPMLogInterface))) {
                return ((com.garrora.xes.xesapm.IAPMLogInterface) iin);
            }
            return new com.garrora.xes.xesapm.IAPMLogInterface.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_putLog: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.putLog(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two handled above are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements com.garrora.xes.xesapm.IAPMLogInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void putLog(String log) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(log);
                    // Flags 0 make this a two-way call: the thread blocks until the receiver has
                    // run putLog and replied.
                    mRemote.transact(TRANSACTION_putLog, _data, _reply, 0);
                    // Rethrows on this thread any exception the receiver wrote into the reply; the
                    // finally block still returns both Parcels to the pool.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
