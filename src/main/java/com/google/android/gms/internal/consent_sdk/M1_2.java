/*
 * Wraps P1_2's shared default instance in a w7, and the constructor argument is ignored.
 */
package com.google.android.gms.internal.consent_sdk;

public final class M1_2 extends w7 implements W7 {
    M1_2(Q1_2 unused) {
        super(P1_2.y());
    }
}
