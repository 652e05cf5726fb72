/*
 * Runnable that waits for the hooks' initialization, then checks that the app declares the SDK's
 * activity, services and INTERNET permission, and records whether activity hooking works. Each
 * missing entry becomes an IllegalStateException, which the outer catch logs with a setup hint and
 * rethrows. A failed hook check logs an error and posts a toast to the main thread instead of
 * throwing.
 */
package app.ads2;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

import app.internal.AppContext;
import app.internal.InstallerInfo;
import app.internal.MainThread;
import app.internal.PackageUtil;

/**
 * Checks that the mandatory manifest entries are in place.
 */
public final class ManifestChecker implements Runnable {
  public final ActivityHooks hooks;

  public ManifestChecker(ActivityHooks hooks) {
    this.hooks = hooks;
  }

  @Override
  public final void run() {
    // Blocks until initialization completes, so the checks and checkHooks below run only after it.
    this.hooks.initFuture.get();
    ConfigCreator.reset("en", 0);
    if ("com.android.vending".equals(InstallerInfo.get().installer) || Build.BRAND.contains("GeneralMobile")) {
      // The manifest check is skipped for Play Store installs and GeneralMobile devices.
      return;
    }
    Context appContext = AppContext.getContext();
    List<String> missingComponents = PackageUtil.packageList;
    PackageManager pm = AppContext.getContext().getPackageManager();
    try {
      try {
        pm.getActivityInfo(new ComponentName(appContext, "com.appbrain.AppBrainActivity"),
            0);
      } catch (PackageManager.NameNotFoundException e) {
        throw new IllegalStateException("No AppBrainActivity defined in the manifest!");
      }
      try {
        pm.getServiceInfo(new ComponentName(appContext,
            "com.appbrain.AppBrainService"), 0);
      } catch (PackageManager.NameNotFoundException e) {
        throw new IllegalStateException("No AppBrainService defined in the manifest!");
      }
      // The job service is required only from API 21 on; older devices skip this lookup.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        try {
          pm.getServiceInfo(new ComponentName(appContext,
              "com.appbrain.AppBrainJobService"), 0);
        } catch (PackageManager.NameNotFoundException e) {
          throw new IllegalStateException("No AppBrainJobService defined in the manifest!");
        }
      }
      if (appContext.checkCallingOrSelfPermission("android.permission.INTERNET")
          != PackageManager.PERMISSION_GRANTED) {
        throw new IllegalStateException("Add the INTERNET permission to your Android manifest!");
      }

      // Stored on the shared hooks object, so any reader of hooked sees this check's outcome.
      this.hooks.hooked = ActivityHooks.checkHooks();

      if (!this.hooks.hooked) {
        String proguardMsg = "The AppBrain SDK requires changes to your ProGuard config! "
          + "Please check https://setup.example/sdk for the correct AppBrain SDK setup.";
        Log.println(Log.ERROR, "AppBrain", proguardMsg);
        final Context toastContext = appContext;
        MainThread.handler.post(new ToastRunnable(toastContext));
        // Returns normally, so a hooking problem is reported without the exception path below.
        return;
      }
    } catch (RuntimeException e) {
      String helpMsg = "Please check https://setup.example/sdk for the correct AppBrain SDK setup.";
      Log.println(Log.ERROR, "AppBrain", helpMsg);
      // Rethrows the same exception after logging, so the failure still leaves run.
      throw e;
    }
  }
}
