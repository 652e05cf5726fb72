/*
 * Immutable name and flag pair whose toString joins them with a space, e.g. "sound true".
 */
package app.ads2;

public final class StringBoolPair {
  public final String name;
  public final boolean enabled;

  public StringBoolPair(String name, boolean enabled) {
    this.name = name;
    this.enabled = enabled;
  }

  @Override
  public final String toString() {
    return name + " " + enabled;
  }

}
