package com.google.android.gms.internal.consent_sdk;

/**
 * Provider that memoizes the value returned from a delegate provider, so that
 * {@link #b()} returns the same instance every time it is called.
 */
public final class M8 implements Q8 {

  private static final Object c = new Object();

  public static Q8 a(Q8 delegate) {
    if (delegate instanceof M8) {
      return delegate;
    }

    return new M8(delegate);
  }

  private volatile Q8 a;
  private volatile Object b = c;

  private synchronized Object c() {
    Object result = b;

    if (result == c) {
      result = a.b();
      Object currentValue = b;

      // If the delegate triggered a re-entrant call (due to a circular dependency), then the value
      // could be something other than the uninitialized marker.
      if (currentValue != c && currentValue != result) {
        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                + currentValue
                + " & "
                + result
                + ". This is likely due to a circular dependency.");
      }
      b = result;
      // The delegate is no longer needed once the value is cached.
      a = null;
      return result;
    }

    return result;
  }

  @Override
  public Object b() {
    Object result = b;
    if (result == c) {
      result = this.c();
    }
    return result;
  }

  private M8(Q8 delegate) {
    this.a = delegate;
  }
}
