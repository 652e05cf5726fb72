/*
 * Screen that shows the offerwall as a full-screen web view with a centered loading overlay, wired
 * to a JavaScript bridge. onCreateView reads the options and request source from the extras, picks
 * the page config from the source and starts a background observer. It then creates and configures
 * the web view, clearing its cache at most once every three days. Loading starts at once when
 * cacheGate is initialized, otherwise after a PrefetchTask. The pause, resume, back and destroy
 * callbacks forward to the web view and the bridge. buildGzipPayload is a separate static helper
 * that signs, gzips and encodes a login request.
 */
package app.ads2;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.RequestType;
import app.codec.EncoderOptions;
import app.codec.PayloadEncoder;
import app.internal.BackgroundTask;
import app.internal.DensityUtil;
import app.internal.LanguageInfo;
import app.internal.LazyProvider;
import app.internal.Logger;
import app.internal.MainThread;
import app.internal.PlatformCompat;
import app.internal.PrefStore;
import app.internal.PrefsFlushTask;
import app.internal.SharedPrefs;
import app.internal.WebViews;
import appbrain.login.LoginRequest;
import appbrain.login.LoginRequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * Screen that shows the offerwall in a web view.
 */
public final class OfferwallPage extends Screen {
  public static final PayloadEncoder ENCODER = new PayloadEncoder(new EncoderOptions());
  /**
   * Request sources for which isSkippable returns true. A null reason is not contained, so it
   * gives false.
   */
  public static final Set SKIPPABLE_REASONS = Collections.unmodifiableSet(
      new HashSet(Arrays.asList(
          RequestType.SKIPPED_INTERSTITIAL,
          RequestType.DIRECT,
          RequestType.USER_COMEBACK_INTERSTITIAL_EVENT,
          RequestType.ACTIVITY_STARTED_INTERSTITIAL_EVENT)));
  public final ViewBuilderList timeline;
  /**
   * Its initialized flag decides whether the page load runs inside onCreateView or waits for a
   * PrefetchTask.
   */
  public final LazyProvider cacheGate = new LazyProvider(new RequestParamsProvider(this));
  public final ArrayList frameTimes = null;
  public WebView webView;
  /**
   * Set once the DelayedLoader has run, so the two load checks in onCreateView never start the
   * load twice.
   */
  public boolean loaded = false;
  public InterstitialOptions options;
  public RequestType reason;
  public String pageUrl;
  public Bundle args;
  public LinearLayout loadingOverlay;
  /**
   * Exposed to page scripts as "adApi" and released in onDestroy. It stays null when onCreateView
   * returns before creating it.
   */
  public com.appbrain.a.s_2 adBridge;

  public OfferwallPage(ScreenHost host) {
    super(host);
    Math.random();
    // Throws NumberFormatException if the stored log_offerwall_chance value is not a number.
    Double.parseDouble(
        SharedPrefs.instance.config.get().getString("log_offerwall_chance", "0.0"));
    boolean enabled = ThreadFlags.ENABLED;
    this.timeline = new ViewBuilderList(null);
    recordFrameTime();
  }

  @Override
  public final String getName() {
    return "offerwall";
  }

  @Override
  public final View onCreateView(Bundle extras, Bundle savedInstanceState) {
    recordFrameTime();
    args = extras;
    // Without serialized options under "intlop", the error is logged and no view is returned, so
    // nothing below runs.
    options = (InterstitialOptions) extras.getSerializable("intlop");
    if (options == null) {
      Logger.logError("", new IllegalStateException(
          "Can't show offerwall without options"));
      return null;
    }
    // A missing "src" extra passes -1 to RequestType.forNumber.
    reason = RequestType.forNumber(extras.getInt("src", -1));
    // Only the NO_PLAY_STORE source uses the no-play config. Every other source, including a null
    // one, uses the offerwall config.
    pageUrl = reason == RequestType.NO_PLAY_STORE
        ? ServerConfigs.noPlayConfig.toString()
        : ServerConfigs.offerwallConfig.toString();
    ObserverRunnable observer = new ObserverRunnable(this);
    // Runs on the background executor, concurrently with the rest of view creation.
    BackgroundTask.executor.execute(observer);
    recordFrameTime();
    webView = WebViews.create(context);
    // Creating a web view can fail and yield null. The screen then has no view.
    if (webView == null) {
      return null;
    }
    recordFrameTime();
    adBridge = new com.appbrain.a.s_2(host.getActivity(), true,
        new OfferWallBridge(this), options.adId);
    // For the NO_PLAY_STORE source, the bridge is switched to no tracking before it is exposed to
    // the page.
    if (RequestType.NO_PLAY_STORE == reason) {
      adBridge.setNoTracking();
    }
    recordFrameTime();

    // Clear the web view cache at most once every three days.
    PrefStore prefs = SharedPrefs.instance.main.get();
    long now = System.currentTimeMillis();
    long lastClear = prefs.getLong("last_cache_clear", 0L);
    // 259200000 ms is three days. With lastClear at 1,000,000,000 and now at 1,300,000,000, the
    // gap of 300,000,000 exceeds it, so the cache is cleared and now is stored. A gap inside three
    // days sets now back to lastClear, so nothing is written. A zero or future lastClear stores
    // now without clearing.
    if (lastClear != 0L && now >= lastClear) {
      if (now > 259200000L + lastClear) {
        webView.clearCache(true);
      } else {
        now = lastClear;
      }
    }
    if (now != lastClear) {
      // The value is written under the store's lock, and a pending write is counted. compareAndSet
      // lets only one flush task be posted, 100 ms later on the main thread, until that flush
      // runs.
      synchronized (prefs) {
        prefs.values.put("last_cache_clear", now);
      }
      prefs.pendingWrites.incrementAndGet();
      if (prefs.flushScheduled.compareAndSet(false, true)) {
        PrefsFlushTask flushTask = new PrefsFlushTask(prefs);
        MainThread.handler.postDelayed(flushTask, 100L);
      }
    }
    WebViews.setup(webView);

    final WebSettings webSettings = webView.getSettings();
    webSettings.setSupportZoom(false);
    webSettings.setSavePassword(false);
    webSettings.setSaveFormData(false);
    webSettings.setBlockNetworkImage(false);
    webSettings.setLoadsImagesAutomatically(true);
    webSettings.setDefaultTextEncodingName("UTF-8");
    // The bridge becomes reachable from page JavaScript as "adApi". Both clients receive this page
    // so they can report progress and navigation back to it.
    webView.addJavascriptInterface(adBridge, "adApi");
    webView.setWebChromeClient(new ProgressChromeClient(this));
    // A fully transparent background lets the screen behind show through until the page draws.
    webView.setBackgroundColor(0x00000000);
    webView.setWebViewClient(new PageWebViewClient(this));
    webView.setVerticalScrollBarEnabled(true);
    webView.setHorizontalScrollBarEnabled(false);

    recordFrameTime();

    loadingOverlay = new LinearLayout(context);

    recordFrameTime();

    // The first load attempt runs only when cacheGate is already initialized. Otherwise loading is
    // left to the check after the layout is built.
    if (!this.loaded) {
      final DelayedLoader delayedLoader = new DelayedLoader(this);
      if (this.cacheGate.initialized) {
        delayedLoader.run();
        this.loaded = true;
      }
    }

    recordFrameTime();

    // Show a simple loading indicator until the page is loaded.
    LinearLayout l = loadingOverlay;
    // The 16 dp value serves as the overlay padding, the corner radius and the gap above the text.
    int pad = DensityUtil.dpToPx(16.0F);
    GradientDrawable bg = new GradientDrawable();
    bg.setColor(0x88000000);  // translucent black
    bg.setCornerRadius(pad);
    ProgressBar progressBar = new ProgressBar(context);
    progressBar.setIndeterminate(true);
    // setIndeterminateTintList exists only from Lollipop on, so older devices keep the default bar
    // colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      progressBar.setIndeterminateTintList(ColorStateList.valueOf(0xffcccccc));
    }
    TextView progressText = new TextView(context);
    // Label text is LocalizedText entry 25 for the current language.
    progressText.setText(LocalizedText.get(LanguageInfo.get().language, 25));
    progressText.setTextColor(0xffcccccc);
    progressText.setPadding(0, pad, 0, 0);
    l.setOrientation(LinearLayout.VERTICAL);
    l.setGravity(Gravity.CENTER_HORIZONTAL);
    PlatformCompat.get().setViewBackground(l, bg);
    l.setPadding(pad, pad, pad, pad);
    l.addView(progressBar, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    l.addView(progressText, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));

    recordFrameTime();

    // Web view filling the screen, with the loading indicator centered on top.
    View page = webView;
    LinearLayout overlay = loadingOverlay;
    RelativeLayout layout = new RelativeLayout(page.getContext());
    layout.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    layout.addView(page, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    if (overlay != null) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      layout.addView(overlay, params);
    }

    // If the load has not run yet, it runs now when cacheGate is initialized. Otherwise a
    // PrefetchTask is given the DelayedLoader to run later.
    if (!this.loaded) {
      final DelayedLoader delayedLoader = new DelayedLoader(this);
      if (this.cacheGate.initialized) {
        delayedLoader.run();
        this.loaded = true;
      } else {
        final PrefetchTask prefetchTask = new PrefetchTask(this, delayedLoader);
        prefetchTask.execute(new Void[0]);
      }
    }

    recordFrameTime();
    return layout;
  }

  @Override
  public final boolean onBackPressed() {
    // Back first walks the web view's history. At its start, false lets the host handle the key.
    if (webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return false;
  }

  @Override
  public final void onPause() {
    // Script execution stops while the screen is paused.
    webView.getSettings().setJavaScriptEnabled(false);
  }

  @Override
  public final void onDestroy() {
    PlatformCompat.get().configureWebView(webView);
    com.appbrain.a.s_2 bridge = adBridge;
    if (bridge != null) {
      // Releases the bridge, which exists only if onCreateView got past web view creation.
      bridge.a();
    }
  }

  @Override
  public final void onResume() {
    PlatformCompat.get().setWebViewSettings(webView);
  }

  @Override
  public final boolean isSkippable() {
    return SKIPPABLE_REASONS.contains(reason);
  }

  /**
   * Appends the current elapsed realtime to frameTimes, and does nothing while that list is null.
   */
  public final void recordFrameTime() {
    ArrayList times = frameTimes;
    if (times != null) {
      times.add(SystemClock.elapsedRealtime());
    }
  }

  /**
   * Signs the request with the first 8 bytes of its SHA-1 digest, then
   * returns it gzipped and base64 encoded as a form parameter.
   */
  public static String buildGzipPayload(LoginRequestBuilder loginRequestBuilder) {
    // Signing twice is refused. The check needs both a signature and the signed mark.
    if (loginRequestBuilder.hasSignature() && loginRequestBuilder.isSigned()) {
      throw new IllegalArgumentException("Already signed");
    }
    byte[] unsigned = ((LoginRequest) loginRequestBuilder.build()).toByteArray();
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance("SHA-1");
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
    digest.update(unsigned);
    // The digest covers the unsigned bytes. ByteBuffer reads its first 8 bytes as a big-endian
    // long, which becomes the signature.
    loginRequestBuilder.setSignature(ByteBuffer.wrap(digest.digest()).getLong());
    loginRequestBuilder.markSigned();
    // Built again so the serialized payload includes the signature and the signed mark.
    byte[] signed = ((LoginRequest) loginRequestBuilder.build()).toByteArray();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      OutputStream gzip = new GZIPOutputStream(bytes);
      gzip.write(signed);
      gzip.flush();
      // close writes the gzip trailer. An exception leaves whatever bytes were written so far.
      gzip.close();
    } catch (Exception e) {
      // ignored
    }
    // URL-safe alphabet without padding or line breaks, so the value can go straight into a form
    // body as data=.
    return "data=" + Base64.encodeToString(bytes.toByteArray(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
  }
}
