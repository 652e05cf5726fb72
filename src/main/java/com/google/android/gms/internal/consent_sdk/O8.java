/*
 * Provider that hands back the single non-null object it was given through a.
 */
package com.google.android.gms.internal.consent_sdk;

/** A provider that returns a pre-specified instance. */
public final class O8 implements N8 {

  public static N8 a(Object instance) {
    // Null is rejected up front, so b never returns null.
    if (instance == null) {
      throw new NullPointerException("instance cannot be null");
    }
    return new O8(instance);
  }

  private final Object a;

  private O8(Object instance) {
    this.a = instance;
  }

  @Override
  public Object b() {
    return a;
  }
}
