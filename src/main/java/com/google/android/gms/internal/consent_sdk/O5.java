/*
 * Wraps Q5's shared default instance in a w7, and the constructor argument is ignored.
 */
package com.google.android.gms.internal.consent_sdk;

public final class O5 extends w7 implements W7 {
    O5(X5 options) {
        super(Q5.y());
    }
}
