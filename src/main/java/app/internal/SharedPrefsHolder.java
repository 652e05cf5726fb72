package app.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A holder for a shared preference.
 *
 * <p>The value is loaded in the background. If an attempt is made to get the value while
 * initialization is in progress, the thread blocks until the value is initialized.
 */
public final class SharedPrefsHolder {
  public final AppBrainPrefs manager;
  public final CountDownLatch initLatch;
  public volatile PrefStore prefs;
  public final String prefsName;

  public SharedPrefsHolder(AppBrainPrefs appBrainPrefsManager, String prefsname) {
    this.manager = appBrainPrefsManager;
    this.initLatch = new CountDownLatch(1);
    this.prefsName = prefsname;
  }

  public void awaitInit() {
    try {
      // Waits at most one minute; a timeout or an interrupt becomes a RuntimeException.
      if (!this.initLatch.await(1, TimeUnit.MINUTES)) {
        throw new InterruptedException();
      }
    } catch (InterruptedException e) {
      throw new RuntimeException("Timeout waiting for SharedPreferences to initialize.");
    }
  }

  public PrefStore getPrefs() {
    PrefStore result = this.prefs;
    // Blocks only while initialization is in progress; before init starts, a null result is
    // returned.
    if (result == null && this.manager.state == 2) {
      awaitInit();
      result = this.prefs;
    }
    return result;
  }

  public void init() {
    String name = this.prefsName;
    Context context = AppContext.getContext();
    // Preference stores are shared per name.
    HashMap cache = PrefStore.instances;
    PrefStore store;
    // Holders with the same name share one store; creation is locked so only one instance is made
    // per name.
    synchronized (cache) {
      store = (PrefStore) cache.get(name);
      if (store == null) {
        store = PrefStore.open(name, context);
        cache.put(name, store);
      }
    }
    this.prefs = store;
    // The store is published before the latch opens, so woken waiters see it.
    this.initLatch.countDown();
  }
}
