/*
 * A SharedPreferences.Editor that writes straight into a PrefStore's in-memory maps under the
 * store's lock instead of batching changes until commit. Booleans, ints, longs and floats all go
 * into the longs map, and strings go into the strings map. Commit and apply only schedule a disk
 * save, which runs later through ApplyRunnable on the main handler and then the background
 * executor.
 */
package app.internal;

import android.content.SharedPreferences;

import java.util.Set;

public final class PrefsEditor implements SharedPreferences.Editor {
  public final PrefStore prefs;

  public PrefsEditor(PrefStore prefs) {
    this.prefs = prefs;
  }

  @Override
  public SharedPreferences.Editor clear() {
    synchronized (this.prefs) {
      this.prefs.strings.clear();
      this.prefs.longs.clear();
    }
    return this;
  }

  /**
   * Returns true without waiting for the save, so true does not mean the data has reached disk.
   */
  @Override
  public boolean commit() {
    apply();
    return true;
  }

  @Override
  public SharedPreferences.Editor putBoolean(String key, boolean value) {
    synchronized (this.prefs) {
      // Booleans are stored as 1 or 0 in the longs map.
      this.prefs.longs.put(key, value ? 1L : 0L);
    }
    return this;
  }

  @Override
  public SharedPreferences.Editor putFloat(String key, float value) {
    synchronized (this.prefs) {
      // The float's raw bits are stored; for example, 1.0f is kept as 1065353216.
      this.prefs.longs.put(key, (long) Float.floatToIntBits(value));
    }
    return this;
  }

  @Override
  public SharedPreferences.Editor putInt(String key, int value) {
    synchronized (this.prefs) {
      this.prefs.longs.put(key, (long) value);
    }
    return this;
  }

  @Override
  public SharedPreferences.Editor putLong(String key, long value) {
    synchronized (this.prefs) {
      this.prefs.longs.put(key, value);
    }
    return this;
  }

  @Override
  public SharedPreferences.Editor putString(String key, String value) {
    synchronized (this.prefs) {
      this.prefs.strings.put(key, value);
    }
    return this;
  }

  @Override
  public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
    // The store keeps only strings and longs, so string sets are refused.
    throw new UnsupportedOperationException();
  }

  @Override
  public SharedPreferences.Editor remove(String key) {
    synchronized (this.prefs) {
      // A key may sit in either map, so it is removed from both.
      this.prefs.strings.remove(key);
      this.prefs.longs.remove(key);
    }
    return this;
  }

  @Override
  public void apply() {
    this.prefs.writeCount.incrementAndGet();
    PrefStore prefs = this.prefs;
    // Only the first apply in a burst schedules a save. The flag stays set until ApplyRunnable
    // clears it, so several writes within 100 ms share one save.
    if (prefs.saveScheduled.compareAndSet(false, true)) {
      MainThread.handler.postDelayed(new ApplyRunnable(prefs), 100);
    }
  }
}
