/*
 * Web chrome client that confirms every JavaScript alert without showing it and consumes console
 * messages, returning true so neither gets default handling.
 */
package app.ads2;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ConsoleChromeClient extends WebChromeClient {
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
}
