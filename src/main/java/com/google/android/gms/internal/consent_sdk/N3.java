/*
 * Stateless z7 singleton exposed through a; the private constructor prevents any other instance.
 */
package com.google.android.gms.internal.consent_sdk;

final class N3 implements z7 {
    static final z7 a = new N3();

    private N3() {
    }
}
