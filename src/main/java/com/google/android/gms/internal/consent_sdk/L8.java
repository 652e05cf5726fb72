package com.google.android.gms.internal.consent_sdk;

/**
 * Delegates calls to a given {@link Q8}.
 */
public final class L8 implements N8 {

  private Q8 a;

  /**
   * Sets the delegate of an {@link L8}.
   *
   * @throws IllegalStateException if the delegate is already set.
   */
  public static void a(Q8 delegateProvider, Q8 delegate) {
    L8 delegating = (L8) delegateProvider;
    if (delegating.a != null) {
      throw new IllegalStateException();
    }
    delegating.a = delegate;
  }

  @Override
  public Object b() {
    if (a == null) {
      throw new IllegalStateException();
    }
    return a.b();
  }
}
