/*
 * Picks the g8 handler for a message class. The constructor chains v7's factory with a K7 fallback
 * into one L7 lookup. The method a fetches the class's S7 info from that lookup, then builds a Z7
 * when info.b() is true and a Y7 otherwise.
 */
package com.google.android.gms.internal.consent_sdk;

final class M7 implements h8 {
  private static final T7 b = new K7();

  private final T7 a;

  public M7() {
    v7 firstFactory;
    T7[] factories = new T7[2];
    firstFactory = v7.c();
    int unusedFlag = P6.a;

    factories[0] = firstFactory;
    factories[1] = M7.b;
    L7 combined = new L7(factories);
    byte[] unusedBytes = C7.b;
    a = combined;
  }

  @Override
  public g8 a(Class messageType) {
    int unusedValue = i8.b;
    if (!x7.class.isAssignableFrom(messageType)) {
      int unusedFlag = P6.a;
    }
    S7 messageInfo = a.a(messageType);
    if (messageInfo.b()) {
      int unusedFlag = P6.a;
      return Z7.i(i8.s(), q7.a(), messageInfo.a());
    } else {
      int unusedFlag = P6.a;
      // q7.a() is passed to Y7 only when d() is not 2.
      boolean isProto2 =
              messageInfo.d() - 1 != 1;
      return Y7.n(
              messageType,
              messageInfo,
              b8.a(),
              I7.a(),
              i8.s(),
              isProto2 ? q7.a() : null,
              R7.a());
    }
  }
}
