/*
 * Each call to b builds a fresh N_2 from the stored form-builder provider and the executor
 * returned by y_2.a().
 */
package com.google.android.gms.internal.consent_sdk;

/** Factory for {@link N_2}. */
public final class O_2 implements N8 {
  private final Q8 a;

  public static O_2 a(
      Q8 formBuilderProvider, Q8 executorProvider) {
    return new O_2(formBuilderProvider, executorProvider);
  }

  @Override
  public Object b() {
    return new N_2(
        this.a, y_2.a());
  }

  private O_2(
      Q8 formBuilderProvider,
      Q8 executorProvider) {
    this.a = formBuilderProvider;
  }
}
