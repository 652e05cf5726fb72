/*
 * Passes the shared y6 instance from y6.y to w7's constructor.
 */
package com.google.android.gms.internal.consent_sdk;

public final class v6 extends w7 implements W7 {
    v6(x6 access) {
        super(y6.y());
    }
}
