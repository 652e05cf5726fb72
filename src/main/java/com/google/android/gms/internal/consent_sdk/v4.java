/*
 * Stateless z7 stored in a; the private constructor blocks other instances.
 */
package com.google.android.gms.internal.consent_sdk;

final class v4 implements z7 {
    static final z7 a = new v4();

    private v4() {
    }
}
