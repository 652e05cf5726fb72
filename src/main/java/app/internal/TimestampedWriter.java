package app.internal;

/**
 * Simple object that writes a value together with the current timestamp. The specified
 * value is set into the specified cached value object and persisted to disk.
 */
public final class TimestampedWriter implements ResultListener {
  public final CachedValue owner;

  public TimestampedWriter(CachedValue owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Object v) {
    // Locks the same monitor as CachedValue.get, so readers never see value and dirty out of step.
    synchronized (owner) {
      PrefStore store = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
      PrefsEditor e = new PrefsEditor(store);
      owner.value = v;
      owner.writeValue(e, v);
      e.putLong(owner.timestampKey, System.currentTimeMillis());
      // Applies asynchronously on the main thread and commits elsewhere.
      AppBrainPrefs.applyOrCommit(e);
      owner.dirty = false;
    }
  }
}
