package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the User Messaging Platform's internal provider of form builders (obfuscated
 * name R8; b = get).
 */
public final class R8 {
    public Object b() {
        return new z_2();
    }
}
