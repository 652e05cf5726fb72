/*
 * Wraps O1_2's shared default instance in a w7, and the constructor argument is ignored.
 */
package com.google.android.gms.internal.consent_sdk;

public final class N1_2 extends w7 implements W7 {
    N1_2(Q1_2 unused) {
        super(O1_2.y());
    }
}
