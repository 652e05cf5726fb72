package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

/**
 * Stand-in for the User Messaging Platform's internal consent form (obfuscated name G_2;
 * g = load, m = cache only, n = show when required). It shows no page: loading succeeds at once,
 * and showing is dismissed at once with no error, as by a user who consents.
 */
public final class G_2 implements K1.b_2 {
    public boolean m;
    public boolean n;

    G_2() {
    }

    public void g(K1.f_2.b_2 successListener, K1.f_2.a_2 failureListener) {
        successListener.a(this);
    }

    @Override
    public void a(Activity activity, K1.b_2.a_2 dismissedListener) {
        dismissedListener.a(null);
    }
}
