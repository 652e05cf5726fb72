/*
 * Mutable holder of an int width, height and margin, with no logic.
 */
package app.ads2;

public final class Dimensions {
  public int width;
  public int height;
  public int margin;
}
