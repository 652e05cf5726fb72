/*
 * Gives the w7 constructor the shared y3_2 instance from y3_2.y.
 */
package com.google.android.gms.internal.consent_sdk;

public final class v3_2 extends w7 implements W7 {
    v3_2(z3_2 access) {
        super(y3_2.y());
    }
}
