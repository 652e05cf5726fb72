package app.resources;

/**
 * Resource IDs used by the SDK.
 */
public abstract class AttrIds {
  /**
   * Non-final static, so callers read the current value at runtime instead of a compile-time
   * inlined constant.
   */
  public static int themeAttr = 2130772003;
}
