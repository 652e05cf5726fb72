/*
 * Hands the shared w5 instance returned by w5.y to w7's constructor.
 */
package com.google.android.gms.internal.consent_sdk;

public final class u5 extends w7 implements W7 {
    u5(E5 access) {
        super(w5.y());
    }
}
