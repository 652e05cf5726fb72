package com.google.android.gms.internal.consent_sdk;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class N_2 {
  private final R8 a;
  private final Executor b;
  private final AtomicReference d = new AtomicReference();
  private final AtomicReference c =
      new AtomicReference();

  N_2(R8 provider, Executor executor) {
    this.a = provider;
    this.b = executor;
  }

  public void d(P_2 formResources) {
    this.c.set(formResources);
  }

  public void c() {
    P_2 formResources = (P_2) this.c.get();
    if (formResources == null) {
      Log.e(
          "UserMessagingPlatform",
          "Failed to load and cache a form due to null consent form resources.");
      return;
    }

    final G_2 form =
        ((z_2) a.b())
            .a(formResources)
            .b()
            .a();
    form.m = true;

    z0_2.a.post(
        () -> {
          form.g(d::set, new K_2());
        });
  }

  /**
   * Builds a form from the cached form resources and passes it the given listeners.
   *
   * @param successListener receives the form once it is ready.
   * @param failureListener receives the error if no form can be built.
   */
  public void b(K1.f_2.b_2 successListener, K1.f_2.a_2 failureListener, boolean flag) {
    z0_2.a();
    P_2 formResources = (P_2) this.c.get();
    if (formResources == null) {
      failureListener.b(new d2_2(3, "No available form can be " + "built.").a());
      return;
    }
    G_2 form =
        ((z_2) a.b())
            .a(formResources)
            .b()
            .a();
    form.n = flag;
    form.g(successListener, failureListener);
  }
}
