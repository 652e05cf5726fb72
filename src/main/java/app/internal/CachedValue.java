package app.internal;

/**
 * Abstract class for saving a value to the shared preferences and loading it from there again.
 * The value is written together with a timestamp.
 */
public abstract class CachedValue implements Provider {
  public final String timestampKey;

  /**
   * The current value of the cache.
   *
   * <p>This is only valid if loaded is true.
   */
  public Object value;

  /**
   * True if the value has been initialized.
   */
  public boolean loaded;

  /**
   * Time in milliseconds given at construction.
   */
  public final long defaultTimestamp;

  /**
   * If true, then the current value needs to be written to disk at some point. If it is false, then
   * the current value is up to date with the value in the cache.
   */
  public boolean dirty;

  /**
   * Create a new cached value with the given key in the preferences.
   * @param key          The key of the value.
   * @param defaultTimestamp time in ms.
   */
  public CachedValue(String key, long defaultTimestamp) {
    // Example: key "ua" stores its timestamp under "ua_timestamp".
    this.timestampKey = key.concat("_timestamp");
    this.defaultTimestamp = defaultTimestamp;
  }

  /**
   * Load the value from the given preferences.
   *
   * @return a new value
   */
  public abstract Object readValue(PrefStore prefs);

  /**
   * Write the current value to the preferences editor.
   */
  public abstract void writeValue(PrefsEditor e, Object value);

  /**
   * Schedules computing a new value, which is passed to the given writer.
   */
  public abstract void scheduleWrite(TimestampedWriter writer);

  /**
   * Load the value from the current shared preferences. This should only be done the first time we
   * need to read the value.
   */
  public final void load() {
    // loaded is set before reading, so a readValue that throws is not retried and value keeps what
    // it had.
    if (!loaded) {
      loaded = true;
      value =
          readValue(AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs());
    }
  }

  /**
   * Synchronized on this, the same lock TimestampedWriter takes, so load runs at most once.
   */
  @Override
  public synchronized Object get() {
    load();
    return value;
  }
}
