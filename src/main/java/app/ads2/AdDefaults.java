package app.ads2;

/**
 * This class contains the default settings.
 */
public abstract class AdDefaults {
  /**
   * One shared DefaultSettings instance, created when this class first loads.
   */
  public static final DefaultSettings instance = new DefaultSettings();
}
