/*
 * Passes the shared w4 instance from w4.y to the w7 constructor.
 */
package com.google.android.gms.internal.consent_sdk;

public final class u4 extends w7 implements W7 {
    u4(F4 access) {
        super(w4.y());
    }
}
