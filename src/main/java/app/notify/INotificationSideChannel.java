/*
 * Binder interface with one one-way call that passes a package name, id, tag and Notification
 * across processes. Proxy writes the interface token, the two strings and int, then a presence
 * flag and the notification. Stub.onTransact reads them back in that order. asInterface returns
 * the local object when the binder lives in this process, and otherwise wraps it in Proxy.
 */
package app.notify;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface INotificationSideChannel extends IInterface {
    /**
     * Replacing '$' with '.' gives "android.support.v4.app.INotificationSideChannel". Both sides
     * must use the same descriptor.
     */
    String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    void sendNotification(String str, int i, String str2, Notification notification) throws RemoteException;

    abstract class Stub extends Binder implements INotificationSideChannel {
        public Stub() {
            // Registering this object lets queryLocalInterface return it directly for in-process
            // callers.
            attachInterface(this, INotificationSideChannel.DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Reads code 1 in the order Proxy writes it and hands it to sendNotification. */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a transaction whose interface token does not match DESCRIPTOR.
            data.enforceInterface(INotificationSideChannel.DESCRIPTOR);
            String packageName = data.readString();
            int id = data.readInt();
            String tag = data.readString();
            // The leading int is the presence flag written by ParcelHelper: 0 means null,
            // otherwise a Notification follows.
            Notification notification = data.readInt() != 0 ? Notification.CREATOR.createFromParcel(data) : null;
            sendNotification(packageName, id, tag, notification);
            // No reply is written, since the call is one-way.
            return true;
        }

        public static INotificationSideChannel asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A local match is cast and used directly, skipping parcel round-trips.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(INotificationSideChannel.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof INotificationSideChannel)) {
                return new Proxy(iBinder);
            }
            return (INotificationSideChannel) queryLocalInterface;
        }

        private static class Proxy implements INotificationSideChannel {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public void sendNotification(String str, int i, String str2, Notification notification) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(INotificationSideChannel.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeInt(i);
                    obtain.writeString(str2);
                    ParcelHelper.writeNullableParcelable(obtain, notification, 0);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting and no
                    // reply parcel is needed.
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }

    abstract class ParcelHelper {
        /**
         * Writes 1 followed by the object, or just 0 for null, the layout onTransact expects.
         */
        private static void writeNullableParcelable(Parcel parcel, Parcelable parcelable, int i) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, i);
                return;
            }
            parcel.writeInt(0);
        }
    }
}
