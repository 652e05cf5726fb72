/*
 * Opens an interstitial for an activity according to its options. MORE_APPS always opens the
 * interstitial screen and SINGLE_APP the app popup. Any other mode chooses at random between those
 * screens and a ListenerHolder shown through AdConfig.showHolder. When a screen opens and a
 * listener exists, the listener is registered on the main thread under a fresh id, which travels
 * in the bundle as aid; without a listener, aid stays -1.
 */
package app.ads2;

import android.app.Activity;
import android.os.Bundle;

import ads.AdOptions;
import ads.InterstitialListener;
import app.analytics.RequestType;
import app.internal.MainThread;
import app.screens.IntentKeys;

public final class InterstitialLauncher implements Runnable {
	public final Activity activity;
	public final boolean maybe;
	public final InterstitialOptions activityOptions;
	public final InterstitialListener listener;
	public final double probability;
	public final RequestType retryType;


	public InterstitialLauncher(Activity act, boolean dialog, InterstitialOptions intOptions, InterstitialListener listener2, double prob, RequestType rType) {
		activity = act;
		maybe = dialog;
		activityOptions = intOptions;
		listener = listener2;
		probability = prob;
		retryType = rType;
	}


	@Override
	public final void run() {
		int interstitialValue;

		if (activityOptions.type == AdOptions.ExitMode.MORE_APPS) {
			interstitialValue = -1;
			if (listener != null) {
				// -1 stands for "no listener", so skip it
				while (interstitialValue == -1) {
					// incrementAndGet wraps past Integer.MAX_VALUE into negative numbers, so the
					// loop also covers the counter landing on -1.
					interstitialValue = ButtonHandler.nextId.incrementAndGet();
				}
				MainThread.runOnMainThread(new SparseRegistration(interstitialValue, listener));
			}
			// The interstitial screen reads maybe, intlop and forcedows, while the app popup uses
			// the IntentKeys names and gets no retry type.
			Bundle bundle = new Bundle();
			bundle.putInt("aid", interstitialValue);
			bundle.putString("screen", "interstitial");
			bundle.putBoolean("maybe", maybe);
			bundle.putSerializable("intlop", activityOptions);
			bundle.putSerializable("forcedows", retryType);
			AdConfig.launch(activity, bundle, activityOptions.screenType);
		} else if (activityOptions.type == AdOptions.ExitMode.SINGLE_APP) {
			interstitialValue = -1;
			if (listener != null) {
				while (interstitialValue == -1) {
					interstitialValue = ButtonHandler.nextId.incrementAndGet();
				}
				MainThread.runOnMainThread(new SparseRegistration(interstitialValue, listener));
			}
			Bundle bundle = new Bundle();
			bundle.putInt("aid", interstitialValue);
			bundle.putString("screen", "app_popup");
			bundle.putSerializable(IntentKeys.INTERSTITIAL_OPTIONS, activityOptions);
			bundle.putBoolean(IntentKeys.MAYBE_FLAG, maybe);
			AdConfig.launch(activity, bundle, activityOptions.screenType);
		} else {
			// With probability p, a screen opens with chance 1 - p and the holder path runs
			// otherwise. For example, p 0.3 with the default apppopup value of 0.05 gives app
			// popup 3.5%, interstitial 66.5% and holder 30%.
			if (Math.random() >= probability) {
				if (Math.random() < RemoteSettings.getDouble("apppopup", 0.05)) {
					interstitialValue = -1;
					if (listener != null) {
						while (interstitialValue == -1) {
							interstitialValue = ButtonHandler.nextId.incrementAndGet();
						}
						MainThread.runOnMainThread(new SparseRegistration(interstitialValue, listener));
					}
					Bundle bundle = new Bundle();
					bundle.putInt("aid", interstitialValue);
					bundle.putString("screen", "app_popup");
					bundle.putSerializable(IntentKeys.INTERSTITIAL_OPTIONS, activityOptions);
					bundle.putBoolean(IntentKeys.MAYBE_FLAG, maybe);
					AdConfig.launch(activity, bundle, activityOptions.screenType);
					return;
				}
				interstitialValue = -1;
				if (listener != null) {
					while (interstitialValue == -1) {
						interstitialValue = ButtonHandler.nextId.incrementAndGet();
					}
					MainThread.runOnMainThread(new SparseRegistration(interstitialValue, listener));
				}
				Bundle bundle = new Bundle();
				bundle.putInt("aid", interstitialValue);
				bundle.putString("screen", "interstitial");
				bundle.putBoolean("maybe", maybe);
				bundle.putSerializable("intlop", activityOptions);
				bundle.putSerializable("forcedows", retryType);
				AdConfig.launch(activity, bundle, activityOptions.screenType);
				return;
			}
			// A null retryType falls back to SKIPPED_INTERSTITIAL, and the listener is attached to
			// the holder directly instead of being registered by id.
			ListenerHolder config = new ListenerHolder(activityOptions, retryType != null ? retryType : RequestType.SKIPPED_INTERSTITIAL);
			config.listener = listener;
			AdConfig.showHolder(activity, config);
			return;
		}

	}
}
