/*
 * Fetches the advertising id and a boolean flag through raw binder calls to the Google Play
 * Services identifier service. getInstance lazily creates one shared holder. Its constructor
 * queues a CacheLoader on the background executor, alongside a one-count ready latch and a
 * volatile info pair.
 */
package app.ads2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import app.internal.AppContext;
import app.internal.BackgroundTask;
import app.internal.PackageUtil;

public final class AdvertisingIdHolder {
	public static AdvertisingIdHolder instance;
	public final CountDownLatch ready = new CountDownLatch(1);
	public volatile StringBoolPair info;

	public AdvertisingIdHolder() {
		BackgroundTask.executor.execute(new CacheLoader(this));
	}

	/**
	 * Blocks the calling thread on queue.take until the connection delivers a binder. A failed
	 * bind raises IOException, and an interrupt raises InterruptedException.
	 */
	public static StringBoolPair fetchAdInfo() throws PackageManager.NameNotFoundException, RemoteException, IOException, InterruptedException {
		Context context = AppContext.getContext();
		List installed = PackageUtil.packageList;
		// Throws NameNotFoundException when the Play Store is missing.
		AppContext.getContext().getPackageManager().getPackageInfo("com.android.vending", 0);
		LinkedBlockingQueue queue = new LinkedBlockingQueue(1);
		BinderConnection binderConnection = new BinderConnection(queue);
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		// Flag 1 is Context.BIND_AUTO_CREATE.
		if (!context.bindService(intent, binderConnection, 1)) {
			throw new IOException("Error connecting to Google Play Services");
		} else {
			StringBoolPair stringBoolPair;
			try {
				IBinder binder = (IBinder) queue.take();
				String id = null;

				{
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
						// Transaction 1 returns the id string; readException rethrows any error
						// the service reported.
						binder.transact(1, data, reply, 0);
						reply.readException();
						id = reply.readString();
					} finally {
						reply.recycle();
						data.recycle();
					}
				}

				boolean enabled = false;
				{
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();

					try {
						data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
						// Transaction 2 sends the int 1 and reads a nonzero reply int as true.
						data.writeInt(1);
						binder.transact(2, data, reply, 0);
						reply.readException();
						enabled = reply.readInt() != 0;
					} finally {
						reply.recycle();
						data.recycle();
					}
				}

				stringBoolPair = new StringBoolPair(id, enabled);
			} finally {
				context.unbindService(binderConnection);
			}

			return stringBoolPair;
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one holder and start only one
	 * background load.
	 */
	public static synchronized AdvertisingIdHolder getInstance() {
		if (instance == null) {
			instance = new AdvertisingIdHolder();
		}

		return instance;
	}

}
