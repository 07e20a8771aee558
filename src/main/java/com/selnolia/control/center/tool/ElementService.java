/*
 * Defines a one-call Binder interface that sends an action string to a service and gets back an
 * optional SelnoliaControlInfo. The stub decodes incoming transactions and calls the subclass's
 * handle(), while the proxy encodes the same call for a remote binder. Both sides must agree on
 * the descriptor, the transaction code and the parcel order: token, action, exception header,
 * presence flag, payload.
 */
package com.selnolia.control.center.tool;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ElementService extends IInterface {

    SelnoliaControlInfo handle(String action) throws RemoteException;

    /**
     * Subclasses implement handle(); clients get an ElementService through asInterface instead of
     * building the proxy themselves.
     */
    abstract class ElementServiceStub extends Binder implements ElementService{
        private static final String DESCRIPTOR = "com.selnolia.control.center.tool.IElementService";
        static final int TRANSACTION_handle = (IBinder.FIRST_CALL_TRANSACTION);

        public ElementServiceStub() {
            // Registering the descriptor lets queryLocalInterface find this object when the caller
            // runs in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object itself when it lives in this
         * process. Otherwise it returns a proxy that marshals each call.
         */
        public static ElementService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ElementService))) {
                return ((ElementService) iin);
            }
            return new ElementServiceProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return (true);
                }
                case TRANSACTION_handle: {
                    // Checks the interface token the proxy writes first, so a parcel meant for
                    // another interface is rejected.
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    SelnoliaControlInfo result = this.handle(action);
                    reply.writeNoException();
                    // The 1 or 0 flag tells the proxy whether a SelnoliaControlInfo follows. Both
                    // sides must keep this write and read order.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Any other transaction code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public abstract SelnoliaControlInfo handle(String action)
                throws RemoteException;

        private static class ElementServiceProxy implements ElementService {
            private IBinder remote;

            ElementServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public SelnoliaControlInfo handle(String action)
                    throws RemoteException {
                // Both parcels come from the shared pool and are returned in the finally block,
                // even when transact or reading fails.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                SelnoliaControlInfo result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(action);
                    // A flags value of 0 makes this a blocking call that waits for the reply.
                    this.remote.transact(TRANSACTION_handle, data, reply, 0);
                    // Rethrows an exception the remote side wrote in place of writeNoException,
                    // before any result is read.
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        result = SelnoliaControlInfo.CREATOR
                                .createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
