/*
 * Turns one-based values into zero-based indexes and returns prefixes of the values 1 to 8.
 */
package app.ads2;

/**
 * Helpers for one-based int values.
 */
public abstract class IntArrays {
  public static final int[] SEQUENCE = {1, 2, 3, 4, 5, 6, 7, 8};

  public static int toZeroBased(int value) {
    if (value == 0) {
      throw new NullPointerException();
    }
    return value - 1;
  }

  /**
   * prefix(3) gives {1, 2, 3}; a len above 8 makes System.arraycopy throw.
   */
  public static int[] prefix(int len) {
    int[] array = new int[len];
    System.arraycopy(SEQUENCE, 0, array, 0, len);
    return array;
  }
}
