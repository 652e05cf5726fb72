/*
 * Wraps O4's shared default instance in a w7, and the constructor argument is ignored.
 */
package com.google.android.gms.internal.consent_sdk;

public final class N4 extends w7 implements W7 {
    N4(P4 source) {
        super(O4.y());
    }
}
