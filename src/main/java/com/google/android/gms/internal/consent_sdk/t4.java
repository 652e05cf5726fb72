/*
 * Stateless z7 kept in a; the private constructor stops other instances.
 */
package com.google.android.gms.internal.consent_sdk;

final class t4 implements z7 {
    static final z7 a = new t4();

    private t4() {
    }
}
