package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the User Messaging Platform's internal listener for a form cached ahead
 * (obfuscated name K_2): a failure there only means no form is cached.
 */
public final class K_2 implements K1.f_2.a_2 {
    @Override
    public void b(K1.e_2 formError) {
    }
}
