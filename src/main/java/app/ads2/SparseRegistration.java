/*
 * When run, stores a ListenerEntry wrapping the listener in ScreenEvents.screenEvents under the
 * key, replacing any earlier entry for that key.
 */
package app.ads2;

import android.util.SparseArray;

import ads.InterstitialListener;

public final class SparseRegistration implements Runnable {
	public final int key;
	public final InterstitialListener provider;

	public SparseRegistration(int key, InterstitialListener provider) {
		this.key = key;
		this.provider = provider;
	}

	@Override
	public final void run() {
		SparseArray events = ScreenEvents.screenEvents;
		ScreenEvents.screenEvents.put(key, new ListenerEntry(provider));
	}
}
