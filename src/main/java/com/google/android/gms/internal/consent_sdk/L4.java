/*
 * Holds one shared map-entry descriptor that pairs string keys with 64-bit integer values.
 */
package com.google.android.gms.internal.consent_sdk;

abstract class L4 {
    static final O7 a =
            O7.d(
                    E8.STRING,
                    /* defaultKey= */ "",
                    E8.INT64,
                    /* defaultValue= */ 0L);
}
