package app.internal;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A class for devices running API level 26 and up.
 */
public class InstantAppDisplayApi26 extends DisplayFlagsApi17 {
  @Override
  public boolean isInstantApp(Context context) {
    // Uses the package manager of the application context, not the context passed in.
    PackageManager pm = AppContext.getContext().getPackageManager();
    return pm.isInstantApp();
  }
}
