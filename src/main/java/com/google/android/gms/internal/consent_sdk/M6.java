/*
 * Builds the k0_2 request payload from app, device, window and SDK details before a consent
 * request. The constructor only stores the context holder, the activity and two settings objects.
 * The static a reads them once to fill the payload: it takes the application ID from the request
 * settings or the manifest meta-data, then adds debug flags, the locale, screen size and density,
 * display cutout rectangles, and the package name, label and version.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class M6 {

  private final K1.a_2 c;
  private final K1.d_2 d;
  private final I5 a;
  private final Activity b;

  M6(
          I5 contextHolder, Activity activity, K1.a_2 debugSettings, K1.d_2 requestSettings, j6 typeDetector) {
    this.a = contextHolder;
    this.b = activity;
    this.c = debugSettings;
    this.d = requestSettings;
  }

  /**
   * Throws d2_2 with code 3 when neither the request settings nor the manifest supply a non-empty
   * application ID.
   */
  static k0_2 a(M6 builder) throws d2_2 {
    k0_2 requestInfo = new k0_2();
    String applicationId = builder.d.d();
    if (TextUtils.isEmpty(applicationId)) {
      Bundle metaData = null;
      try {
        // If the package is missing, metaData stays null, and the ID check below then raises the
        // error.
        metaData = I5.a(builder.a).getPackageManager().getApplicationInfo(
                I5.a(builder.a).getPackageName(), PackageManager.GET_META_DATA).metaData;
      } catch (PackageManager.NameNotFoundException e) {
      }
      if (metaData != null) {
        applicationId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
      }
      if (TextUtils.isEmpty(applicationId)) {
        throw new d2_2(
                3,
                "The UMP SDK requires a valid application ID in your AndroidManifest.xml through"
                        + " a com.google.android.gms.ads.APPLICATION_ID meta-data tag.\n"
                        + "Example AndroidManifest:\n"
                        + "    <meta-data\n"
                        + "        android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n"
                        + "        android:value=\"ca-app-pub-0000000000000000~0000000000\">");
      }
    }
    requestInfo.a = applicationId;
    List debugFlags = Collections.emptyList();
    K1.a_2 debugSettings = builder.c;
    // Debug flags are sent only when debugSettings.b() is true; otherwise the list stays empty and
    // immutable.
    if (debugSettings.b()) {
      debugFlags = new ArrayList<>();
      // Geography codes 1 to 4 map to EEA, non-EEA, regulated US state and other. Any other code
      // adds no geography flag, but the preview flag is still added.
      switch (debugSettings.a()) {
        case 1:
          debugFlags.add(f0_2.GEO_OVERRIDE_EEA);
          break;
        case 2:
          debugFlags.add(f0_2.GEO_OVERRIDE_NON_EEA);
          break;
        case 3:
          debugFlags.add(f0_2.GEO_OVERRIDE_REGULATED_US_STATE);
          break;
        case 4:
          debugFlags.add(f0_2.GEO_OVERRIDE_OTHER);
          break;
      }
      debugFlags.add(f0_2.PREVIEWING_DEBUG_MESSAGES);
    }
    requestInfo.j = debugFlags;
    requestInfo.f = I5.b(builder.a).b();
    requestInfo.e = builder.d.c();
    // The locale is sent as a BCP 47 language tag, for example en-US.
    requestInfo.d = Locale.getDefault().toLanguageTag();
    g0_2 deviceInfo = new g0_2();
    deviceInfo.b = Build.VERSION.SDK_INT;
    deviceInfo.a = Build.MODEL;
    deviceInfo.c = 2;
    requestInfo.c = deviceInfo;
    Configuration configuration = I5.a(builder.a).getResources().getConfiguration();
    I5.a(builder.a).getResources().getConfiguration();
    i0_2 windowInfo = new i0_2();
    // Width and height are in density-independent pixels, and density converts them to physical
    // pixels.
    windowInfo.a = configuration.screenWidthDp;
    windowInfo.b = configuration.screenHeightDp;
    windowInfo.c = I5.a(builder.a).getResources().getDisplayMetrics().density;
    List boundingBoxes = Collections.emptyList();
    // Cutout data is read only on API 28 and later. If there is no activity, window, decor view or
    // insets, the list stays empty.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      Activity activity = builder.b;
      Window window = activity == null ? null : activity.getWindow();
      WindowInsets insets =
              window == null
                      ? null
                      : window.getDecorView() == null
                      ? null
                      : window.getDecorView().getRootWindowInsets();
      DisplayCutout displayCutout = insets == null ? null : insets.getDisplayCutout();
      if (displayCutout != null) {
        boundingBoxes = new ArrayList<>();
        displayCutout.getSafeInsetBottom();
        for (Rect rect : displayCutout.getBoundingRects()) {
          if (rect != null) {
            h0_2 boundingBox = new h0_2();
            // Each non-null cutout rectangle is copied edge by edge, and null entries are skipped.
            boundingBox.b = rect.left;
            boundingBox.c = rect.right;
            boundingBox.a = rect.top;
            boundingBox.d = rect.bottom;
            boundingBoxes.add(boundingBox);
          }
        }
      }
    }
    windowInfo.d = boundingBoxes;
    requestInfo.g = windowInfo;
    Context context = I5.a(builder.a);
    PackageInfo packageInfo = null;
    // If the lookup fails, packageInfo stays null, so the version string is left out while the
    // name and label are still filled.
    try {
      packageInfo = I5.a(builder.a).getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
    }
    e0_2 appInfo = new e0_2();
    appInfo.a = context.getPackageName();
    CharSequence applicationLabel = I5.a(builder.a).getPackageManager()
            .getApplicationLabel(I5.a(builder.a).getApplicationInfo());
    appInfo.b = applicationLabel != null ? applicationLabel.toString() : null;
    if (packageInfo != null) {
      // API 28 and later read the long version code; earlier releases fall back to the int
      // versionCode.
      appInfo.c =
              Long.toString(
                      Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
    }
    requestInfo.h = appInfo;
    j0_2 sdkInfo = new j0_2();
    // Every request reports this fixed SDK version string.
    sdkInfo.a = "4.0.0";
    requestInfo.i = sdkInfo;
    requestInfo.b = builder.d.b();
    return requestInfo;
  }
}
