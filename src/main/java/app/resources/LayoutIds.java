package app.resources;

/**
 * Resource IDs used by the SDK.
 */
public abstract class LayoutIds {
  /**
   * Non-final static, so callers read the current value at runtime instead of an inlined constant.
   */
  public static int layoutMain = 2131492872;
}
