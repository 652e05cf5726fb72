/*
 * Stateless z7 whose sole instance is a, built privately.
 */
package com.google.android.gms.internal.consent_sdk;

final class v5 implements z7 {
    static final z7 a = new v5();

    private v5() {
    }
}
