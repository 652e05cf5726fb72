/*
 * Web chrome client for an OfferwallPage that confirms JavaScript alerts silently and consumes
 * console messages. Once page load progress passes a threshold, it posts a HideViewTask to the
 * main thread.
 */
package app.ads2;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.internal.MainThread;

/**
 * A chrome client that reports loading progress above a threshold to the page.
 */
public final class ProgressChromeClient extends WebChromeClient {
  public final OfferwallPage owner;
  public final int progressThreshold;

  public ProgressChromeClient(OfferwallPage owner) {
    super();
    this.owner = owner;
    // The threshold comes from remote setting "ophs" and defaults to 20.
    progressThreshold = RemoteSettings.getInt("ophs", 20);
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    // Confirm the alert without showing it.
    result.confirm();
    return true;
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    consoleMessage.sourceId();
    consoleMessage.lineNumber();
    consoleMessage.message();
    return true;
  }

  @Override
  public void onProgressChanged(WebView view, int newValue) {
    // The comparison is strict, so with the default threshold a progress of 21 triggers a post.
    // Every later update above the threshold posts another task.
    if (newValue > progressThreshold) {
      MainThread.post(new HideViewTask(this, newValue));
    }
    super.onProgressChanged(view, newValue);
  }
}
