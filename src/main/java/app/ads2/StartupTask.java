/*
 * Runnable run at an activity's creation that, when there is no saved instance state, removes the
 * usrcmbtr_timestamp entry from the SDK preferences.
 */
package app.ads2;

import android.app.Activity;
import android.os.Bundle;

import java.util.Objects;

import app.internal.AppBrainPrefs;
import app.internal.PrefStore;
import app.internal.PrefsEditor;

public final class StartupTask implements Runnable {
  public final Activity activity;
  public final Bundle savedInstanceState;
  public final AdRequestState host;

  public StartupTask(AdRequestState host, Activity activity, Bundle savedInstanceState) {
    this.activity = activity;
    this.savedInstanceState = savedInstanceState;
    this.host = host;
  }

  @Override
  public final void run() {
    Objects.toString(activity);
    Objects.toString(savedInstanceState);
    // A restored activity has a non-null bundle and keeps the stored timestamp.
    if (savedInstanceState == null) {
      // A fresh start clears the stored timestamp.
      PrefStore prefs = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
      // The removal is written only when a nonzero timestamp is stored, so nothing is written if
      // the entry is absent or zero.
      if (prefs.getLong("usrcmbtr_timestamp", 0L) != 0L) {
        AppBrainPrefs.applyOrCommit(new PrefsEditor(prefs).remove("usrcmbtr_timestamp"));
      }
    }
  }
}
