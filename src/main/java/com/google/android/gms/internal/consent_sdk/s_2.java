/*
 * Each call to b builds a new r_2 around the provider's b result, cast to Application; the static
 * a only wraps the given Q8.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;

public final class s_2 implements N8 {
    private final Q8 a;

    public static s_2 a(Q8 provider) {
        return new s_2(provider);
    }

    @Override
    public final Object b() {
        return new r_2((Application) this.a.b());
    }

    private s_2(Q8 provider) {
        this.a = provider;
    }
}
