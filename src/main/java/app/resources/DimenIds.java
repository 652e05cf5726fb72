package app.resources;

/**
 * Resource IDs used by the SDK.
 */
public abstract class DimenIds {
  /**
   * Non-final static, so callers read the current value at runtime instead of an inlined constant.
   */
  public static int dimenPadding = 2130968596;
}
