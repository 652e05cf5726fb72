package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

/** Passes the given activity and listener to a loaded form. */
public final class L_2 implements K1.f_2.b_2 {
  public final Activity a;
  public final K1.b_2.a_2 b;

  public L_2(Activity activity, K1.b_2.a_2 listener) {
    this.a = activity;
    this.b = listener;
  }

  @Override
  public void a(K1.b_2 form) {
    form.a(a, b);
  }
}
