/*
 * Defines the binder contract for delivering a result code and an optional Bundle, with a Stub
 * that a receiving object extends. A sender gets an IResultReceiver from an IBinder through
 * Stub.asInterface; a binder in the same process is returned as is, so calls go directly to the
 * object. Incoming transactions reach Stub.onTransact, which unpacks the code and Bundle and calls
 * onReceiveResult.
 */
package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface through which a {@link ResultReceiver} receives results.
 */
public interface IResultReceiver extends IInterface {

    /**
     * Binder interface descriptor.
     */
    static final String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    /**
     * Delivers a result to the receiver.
     */
    public void onReceiveResult(int resultCode, Bundle resultData);

    static abstract class Stub extends Binder implements IResultReceiver {
        static private class StubProxy implements IResultReceiver {
            private IBinder remote;

            StubProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
            }
        }

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object locally.
            attachInterface(this, DESCRIPTOR);
        }

        public static IResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test ensures only a matching local object is cast; any other binder
            // is wrapped in StubProxy.
            if (iin != null && (iin instanceof IResultReceiver)) {
                return (IResultReceiver) iin;
            }

            return new Stub.StubProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            final String descriptor = DESCRIPTOR;
            // Only the user call range checks the interface token; system transactions such as
            // INTERFACE_TRANSACTION carry none.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }

                // The reads must match the sender's write order: an int result code first, then
                // the nullable Bundle.
                case FIRST_CALL_TRANSACTION + 0: {
                    int resultCode = data.readInt();
                    Bundle resultData = ParcelHelper.readNullable(data,
                            Bundle.CREATOR);
                    onReceiveResult(resultCode, resultData);
                    return true;
                }

                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    static abstract class ParcelHelper {
        static private <T> T readNullable(Parcel in,
                                           Parcelable.Creator<T> creator) {
            // The Bundle is preceded by an int flag: 0 means null was written, any other value
            // means a Bundle follows and is read with the creator.
            return ((in.readInt() != 0) ? creator.createFromParcel(in) : null);
        }
    }
}
