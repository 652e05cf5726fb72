/*
 * Tracks page loads in a RedirectScreen's WebView. The owner decides URL overrides, and the last
 * http or https URL is recorded. The progress bar and error view are toggled, and while the
 * session is open one ShowDelayedRunnable stays pending, timed from the latest page start or
 * finish.
 */
package app.ads2;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebViewClient that follows the page loads of a redirect screen.
 */
public final class PageLoadClient extends WebViewClient {
    public final ProgressBar progressBar;
    public final RedirectScreen owner;

	/**
	 * @param owner A redirect screen.
	 * @param pBar  A progress bar that is used to indicate loading.
	 */
	public PageLoadClient(RedirectScreen owner, ProgressBar pBar) {
		this.progressBar = pBar;
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return owner.handleUrl(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (url.startsWith("http:") || url.startsWith("https:")) {
			owner.lastUrl = url;
		}
		// handleUrl is asked again on page start, and the spinner shows only when the owner does
		// not claim the URL.
		if (!owner.handleUrl(url)) {
			progressBar.setVisibility(View.VISIBLE);
			owner.errorView.setVisibility(View.GONE);
		}
		if (!owner.session.isClosed()) {
			long showDelay = AdSettings2.getLong("rload_t", 30000);
			// Removing by callbackToken first keeps at most one pending runnable. If a page
			// finishes 2 s after it starts, the 30 s timer is dropped and the 10 s one fires 12 s
			// after the start.
			owner.handler.removeCallbacksAndMessages(owner.callbackToken);
			owner.handler.postAtTime(
					new ShowDelayedRunnable(owner, url),
					owner.callbackToken, SystemClock.uptimeMillis() + showDelay);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
        if (!owner.session.isClosed()) {
			long showDelay = AdSettings2.getLong("rred_t", 10000);
			owner.handler.removeCallbacksAndMessages(owner.callbackToken);
			owner.handler.postAtTime(
					new ShowDelayedRunnable(owner, url),
					owner.callbackToken, SystemClock.uptimeMillis() + showDelay);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// loadFailed is set only when the error view is actually shown.
		if (!AdConfig.suppressErrorView()) {
			// Show the error view.
			owner.errorView.setVisibility(View.VISIBLE);
			owner.loadFailed = true;
		}
	}
}
