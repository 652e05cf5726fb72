package app.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.appbrain.AppBrainActivity;

import ads.AdRequest;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * We have different implementations of this class depending on what's possible on the current
 * platform version.
 */
public abstract class PlatformCompat {

  /** @return The singleton instance. */
  public static synchronized PlatformCompat getInstance() {
    // Each level extends the one below it, so newer platforms inherit the older behaviour.
    // KITKAT_WATCH is API 20.
    if (instance == null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        instance = new AsyncHandlerApi28();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        instance = new InstantAppDisplayApi26();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
        instance = new DisplayFlagsApi17();
      } else {
        instance = new BaseDisplayHelper();
      }
    }
    return instance;
  }

  /** The singleton instance. */
  public static PlatformCompat instance;

  public static volatile Boolean cachedFlag;


  public abstract void setupActivity(final AppBrainActivity act);

  public abstract void handleEvent(AdRequest r);

  public abstract void setWebViewSettings(WebView v);

  public PlatformCompat() {
    new AtomicInteger(1);
  }

  /**
   * Checks whether the instant apps runtime class can be loaded.
   */
  public boolean isInstantApp(Context ctx) {
    // Only ClassNotFoundException means false; other errors from loading the class propagate.
    try {
      ctx.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
      return true;
    } catch (ClassNotFoundException e) {
        return false;
    }
  }

  public abstract int getPlatformLevel();

  /**
   * Gets the vanilla version of Android's user agent, outside of WebView.
   *
   * @return the user agent, or the "http.agent" system property string if that fails.
   */
  public String getUserAgent(Context context) {
    try {
      // The hidden constructor is called with a null WebView to read the default user agent
      // without creating a WebView.
      Constructor<WebSettings> con =
          WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
      con.setAccessible(true);
      try {
        return con.newInstance(context, null).getUserAgentString();
      } finally {
        // Accessibility is reset even when construction throws.
        con.setAccessible(false);
      }
    } catch (Throwable t) {
      // Any failure falls back to the system property, which may itself be null.
      return System.getProperty("http.agent");
    }
  }

  /** Returns a set of information related to the screen/display. */
  public int getScreenFlags(Context ctx) {
    // Returns 2 when the screen is on, 1 when off, 0 on error; subclasses rely on this fitting in
    // two bits.
    try {
      final PowerManager pm =
          (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
      if (pm.isScreenOn()) {
        return 2;
      } else {
        return 1;
      }
    } catch (Throwable e) {
      Logger.logError("Problem getting screenflags from pm", e);
    }
    return 0;
  }

  public abstract int getCpuCount();

  public abstract void setViewBackground(View view, Drawable drawable);

  public abstract Handler createHandler(Looper looper);

  public abstract void configureWebView(WebView wv);
}
