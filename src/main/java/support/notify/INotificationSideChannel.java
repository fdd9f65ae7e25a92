/*
 * Binder interface that sends a notification, keyed by package name, id and tag, to another
 * component. Stub.asInterface returns the local implementation when the binder lives in this
 * process and otherwise wraps it in Proxy. Proxy writes the arguments into a Parcel and sends them
 * as a one-way transaction.
 */
package support.notify;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface INotificationSideChannel extends IInterface {

    /**
     * Built at run time by replacing each '$' with '.'; Proxy's interface token and the local
     * lookup in asInterface both use it, so sender and receiver must agree on it.
     */
    String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$','.');

    abstract class Stub extends Binder implements INotificationSideChannel{

        private static class Proxy implements INotificationSideChannel{

            private IBinder mRemote;

            Proxy(IBinder remote){
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void notify(String packageName, int id, String tag, Notification notification) throws RemoteException {
                // The Parcel comes from a pool and is recycled in finally even when transact
                // throws.
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(id);
                    _data.writeString(tag);
                    // Token, package, id, tag, then the notification: the receiving side has to
                    // read them in this order.
                    ParcelWriter.writeParcelable(_data, notification, 0);
                    // FLAG_ONEWAY makes transact return without waiting, so no reply Parcel is
                    // passed.
                    mRemote.transact(Stub.TRANSACTION_notify, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        private static final int TRANSACTION_notify = IBinder.FIRST_CALL_TRANSACTION;

        public static INotificationSideChannel asInterface(IBinder obj){
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof INotificationSideChannel){
                 return (INotificationSideChannel) iin;
            }
            return new Proxy(obj);
        }
    }

    abstract class ParcelWriter {
        private static void writeParcelable(Parcel data, Parcelable value, int flags){
            if (value != null){
                // A leading 1 or 0 tells the reader whether a Notification follows, so a null
                // notification stays readable.
                data.writeInt(1);
                value.writeToParcel(data, flags);
            }else {
                data.writeInt(0);
            }
        }
    }

    void notify(String pkg, int id, String tag, Notification notification) throws RemoteException;
}
