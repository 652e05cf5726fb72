/*
 * Drives a single ad request. load runs its checks once: it answers at once in edit mode, in
 * preview or for an enabled activity, refuses when the cached server value is -1, and otherwise
 * hands the decision to a SampleDecisionTask. destroy ends the request with a one-time sample
 * report and tells the host listener whether content exists. updateLayout rebuilds the shown view
 * from adContent at the stored width and height.
 */
package app.ads2;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import ads.AdViewVisibilityChecker;
import api.BannerListener;
import app.internal.DensityUtil;
import app.internal.SharedValues;
import app.internal.TimedProvider;

/**
 * Handles all events on the AdView and decides when to update the view.
 */
public final class AdViewController {
	public final AdViewContainer view;
	public final ResizeListener resizeListener = new ResizeListener(this);
	public final AttributeConfig host;
	public final LoadCallback loadListener = new LoadCallback(this);
	public ActivityAwareView adLayout;
	public AdViewFactory adContent;
	public int width;
	public int height;
	public boolean initialized;
	public boolean sampleSent;
	public boolean loading;

	public AdViewController(AdViewVisibilityChecker view, AttributeConfig host) {
		this.view = view;
		this.host = host;
		if (view.isPreview()) {
			// In preview mode, initialize the density from the actual screen.
			Resources r = view.adView.getContext().getResources();
			if (r != null) {
				DensityUtil.density = r.getDisplayMetrics().density;
			}
		}
	}

	/**
	 * Reports at most once per controller, and only for a showable, non-preview ad that has both
	 * content and a built layout.
	 */
	public final void reportSample() {
		if (sampleSent || adContent == null || adLayout == null || !((AdViewVisibilityChecker) view).canShowAd()
				|| ((AdViewVisibilityChecker) view).isPreview()) {
			return;
		}
		sampleSent = true;
		String linkUrl = adLayout.label;
		Reporter.instance.report(linkUrl, "bcsample");
	}

	public final void destroy() {
		reportSample();
		boolean hasContent = adContent != null;
		BannerListener listener = host.listener;
		// Listener failures are caught and printed so that loading is still cleared afterwards.
		if (listener != null) {
			try {
				listener.onAdRequestDone(hasContent);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		loading = false;
	}

	public final void load() {
		// While a load is in flight, repeated calls do nothing until destroy clears the flag.
		if (loading) {
			return;
		}
		loading = true;

		// After the first run, any later load skips every check and finishes at once through
		// destroy.
		if (initialized) {
			destroy();
			return;
		}
		initialized = true;

		BooleanResultCallback callback = new BooleanResultCallback(this);
		if (((AdViewVisibilityChecker) view).adView.isInEditMode() || host.isPreview()) {
			// In the layout editor, always return the ad.
			callback.onResult(Boolean.TRUE);
			return;
		}
		ActivityHooks activityHooks = ActivityHooks.instance;
		if (activityHooks.enabledSet.contains(activityHooks.currentActivity.get())) {
			callback.onResult(Boolean.TRUE);
			return;
		}

		// Check sample.
		TimedProvider timedProvider = SharedValues.cache;
		Integer serverPx = null;
		synchronized (timedProvider) {
			serverPx = (Integer) timedProvider.value;
		}
		int px = serverPx;
		// A cached value of -1 rejects the ad without starting the sample task.
		if (px == -1) {
			callback.onResult(Boolean.FALSE);
			return;
		}

		new SampleDecisionTask(this, callback).execute(new Void[0]);
	}

	public final void updateLayout() {
		adLayout = adContent == null ? null : adContent.create(width,
				height);
		// With no content or no layout, the container is emptied so no stale ad stays visible.
		if (adLayout == null) {
			((AdViewVisibilityChecker) view).adView.removeAllViews();
			return;
		}

		// Preview fills the parent; otherwise the view is added at the exact width and height it
		// was built for.
		if (host.isPreview()) {
			View adView = adLayout.view;
			int adViewWidth = FrameLayout.LayoutParams.MATCH_PARENT;
			int adViewHeight = FrameLayout.LayoutParams.MATCH_PARENT;
			((AdViewVisibilityChecker) view).adView.removeAllViews();
			if (adView != null) {
				((AdViewVisibilityChecker) view).adView.addView(adView, new FrameLayout.LayoutParams(adViewWidth, adViewHeight));
			}
		} else {
			View adView = adLayout.view;
			int adViewWidth = width;
			int adViewHeight = height;
			((AdViewVisibilityChecker) view).adView.removeAllViews();
			if (adView != null) {
				((AdViewVisibilityChecker) view).adView.addView(adView, new FrameLayout.LayoutParams(adViewWidth, adViewHeight));
			}
		}
	}
}
