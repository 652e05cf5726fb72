/*
 * Immutable pair of two strings, both fixed by the package-private constructor.
 */
package com.google.android.gms.internal.consent_sdk;

public final class u0_2 {
    public final String a;
    public final String b;

    u0_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
