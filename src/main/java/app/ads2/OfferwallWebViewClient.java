/*
 * Web view client that hands URL handling to a WebDialog and tracks that dialog's load state. A
 * finished page marks the dialog finished and runs its onFinished action, if any. An error, an
 * empty URL or a finishing activity instead removes the dialog from WebDialogs.open. Errors also
 * dismiss it when shown.
 */
package app.ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.internal.MainThread;

/**
 * Web client.
 */
public final class OfferwallWebViewClient extends WebViewClient {
  public final Activity activity;
  public final WebDialog listener;

  public OfferwallWebViewClient(WebDialog listener, Activity a) {
    this.activity = a;
    this.listener = listener;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    return listener.handleUrl(url);
  }

  @Override
  public final void onPageFinished(
      final WebView view, final String url) {
    // A page that finishes after an error still arrives here. The failed flag makes it be removed
    // instead of marked finished.
    if (listener.failed || TextUtils.isEmpty(url) || MainThread.isActivityFinishing(activity)) {
      WebDialogs.open.remove(listener);
      return;
    }
    OfferwallWebViewClient.this.listener.finished = true;
    final PageFinishedAction finishedPageListener =
        OfferwallWebViewClient.this.listener.onFinished;
    if (finishedPageListener != null) {
      finishedPageListener.run();
    }
  }

  @Override
  public final void onReceivedError(
      WebView wv, int errorCode, String description, String failingUrl) {
    // failed is set first, so a later onPageFinished for the same load takes the removal path.
    OfferwallWebViewClient.this.listener.failed = true;
    WebDialogs.open.remove(OfferwallWebViewClient.this.listener);
    if (OfferwallWebViewClient.this.listener.isShowing()) {
      OfferwallWebViewClient.this.listener.dismiss();
    }
  }

}
