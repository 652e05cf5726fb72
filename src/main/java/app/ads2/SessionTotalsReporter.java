package app.ads2;

import app.internal.PrefStore;
import app.internal.PrefsEditor;
import app.internal.AppBrainPrefs;

/**
 * Save the active time to persistent stores.
 */
public final class SessionTotalsReporter implements Runnable {
  public final SessionTimer state;

  public SessionTotalsReporter(SessionTimer state) {
    this.state = state;
  }

  /**
   * Each run overwrites "sest_totta" with the current activeMillis rather than adding to it.
   */
  @Override
  public final void run() {
    // Copy the current active time to the preferences.
    PrefStore prefs = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
    AppBrainPrefs.applyOrCommit(new PrefsEditor(prefs)
        .putLong("sest_totta", state.activeMillis));
  }
}
