package app.resources;

/**
 * Resource IDs used by the SDK.
 */
public abstract class ColorIds {
  /**
   * Non-final statics, so callers read the current values at runtime instead of inlined constants.
   */
  public static int colorPrimary = 2130903079;
  public static int colorAccent = 2130903080;
  public static int colorText = 2130903081;
  public static int colorBackground = 2130903082;
}
