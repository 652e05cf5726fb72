/*
 * Stateless z7 whose one instance lives in a; construction is private.
 */
package com.google.android.gms.internal.consent_sdk;

final class u1_2 implements z7 {
    static final z7 a = new u1_2();

    private u1_2() {
    }
}
