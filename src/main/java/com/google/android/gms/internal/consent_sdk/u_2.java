/*
 * Each call to b returns Boolean.FALSE and keeps no state.
 */
package com.google.android.gms.internal.consent_sdk;

public final class u_2 implements N8 {
    @Override
    public final Object b() {
        return Boolean.FALSE;
    }
}
