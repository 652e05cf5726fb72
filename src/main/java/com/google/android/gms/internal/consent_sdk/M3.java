/*
 * Wraps R3's shared default instance in a w7, and the constructor argument is ignored.
 */
package com.google.android.gms.internal.consent_sdk;

public final class M3 extends w7 implements W7 {
    M3(S3 settings) {
        super(R3.y());
    }
}
