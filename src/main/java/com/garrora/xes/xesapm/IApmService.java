/*
 * Declares a Binder interface through which a client passes data to a service and drives it.
 * savePacket sends a JSON string with a type, a force value, a file flag and a timestamp;
 * startReport sends a time; updateUserId sends a user id string. Stub.asInterface returns the
 * local implementation when the binder is in the same process and otherwise returns a Proxy. Each
 * Proxy method writes the interface token and its arguments into a Parcel, makes a blocking
 * transact call with its own code and rethrows any exception from the reply. Stub.onTransact reads
 * the arguments back in the same order and calls the matching abstract method.
 */
package com.garrora.xes.xesapm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IApmService extends IInterface {

    void savePacket(String jsonData, int type, int isforce, boolean isFile, long currentTime) throws RemoteException;

    /**
     * 上报数据
     *
     * @throws RemoteException
     */
    void startReport(long time) throws RemoteException;

    /**
     * 更新UserId
     *
     * @throws RemoteException
     */
    void updateUserId(String userId) throws RemoteException;

    abstract class Stub extends Binder implements IApmService {
        private static final String DESCRIPTOR = "com.garrora.xes.xesapm.IApmService";
        /**
         * The three codes run consecutively from FIRST_CALL_TRANSACTION, and both ends dispatch on
         * them, so caller and receiver must agree on every value.
         */
        static final int TRANSACTION_savePacket = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startReport = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateUserId = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.garrora.xes.xesapm.IApmService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.garrora.xes.xesapm.IApmService))) {
                return ((com.garrora.xes.xesapm.IApmService) iin);
            }
            return new com.garrora.xes.xesapm.IApmService.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_savePacket: {
                    // Rejects the call unless the Parcel starts with this interface's token, which
                    // the Proxy writes before any argument.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    boolean _arg3;
                    // A boolean travels as an int: the Proxy writes 1 or 0, and any nonzero value
                    // reads as true.
                    _arg3 = (0 != data.readInt());
                    long _arg4;
                    _arg4 = data.readLong();
                    // The arguments are read as String, int, int, int, long, the exact order the
                    // Proxy's savePacket writes them. Changing the order on one side only misreads
                    // every field after the change.
                    this.savePacket(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startReport: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    this.startReport(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateUserId: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.updateUserId(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements com.garrora.xes.xesapm.IApmService {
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
            public void savePacket(java.lang.String jsonData, int type, int isforce, boolean isFile, long currentTime) throws RemoteException {
                // Two Parcels are taken from the pool for each call and returned in the finally
                // block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jsonData);
                    _data.writeInt(type);
                    _data.writeInt(isforce);
                    _data.writeInt(((isFile) ? (1) : (0)));
                    _data.writeLong(currentTime);
                    // Flags 0 make this a two-way call that waits until the receiver has finished
                    // savePacket.
                    mRemote.transact(TRANSACTION_savePacket, _data, _reply, 0);
                    // Rethrows on the calling thread any exception the receiver wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startReport(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    mRemote.transact(TRANSACTION_startReport, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateUserId(java.lang.String userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userId);
                    // A null userId is written as a null String, and readString on the receiving
                    // side returns null for it.
                    mRemote.transact(TRANSACTION_updateUserId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
