package com.google.android.gms.internal.consent_sdk;

/**
 * Holds the key and value types of a map entry and computes the serialized size of entries.
 */
public final class O7 {

  static int b(N7 metadata, Object key, Object value) {
    return s7.a(metadata.a, 1, key)
            + s7.a(metadata.b, 2, value);
  }

  public static O7 d(E8 keyType, Object defaultKey, E8 valueType,
                     Object defaultValue) {
    return new O7(keyType, "", valueType, defaultValue);
  }

  private final N7 a;

  private O7(E8 keyType, Object defaultKey, E8 valueType,
             Object defaultValue) {
    this.a = new N7(keyType, "", valueType, defaultValue);
  }

  public int a(int tag, Object key, Object value) {
    N7 metadata = this.a;
    int tagSize = h7.d(tag << 3);
    int entrySize = b(metadata, key, value);
    return tagSize + (h7.d(entrySize) + entrySize);
  }

  N7 c() {
    return a;
  }
}
