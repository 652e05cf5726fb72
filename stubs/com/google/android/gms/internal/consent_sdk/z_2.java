package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the User Messaging Platform's internal consent-form builder (obfuscated name
 * z_2): a(resources) takes the form resources, b() finishes the set-up, a() makes the form G_2.
 * The stand-in form shows no page, so the resources are not kept.
 */
public final class z_2 {
    public z_2 a(P_2 resources) {
        return this;
    }

    public z_2 b() {
        return this;
    }

    public G_2 a() {
        return new G_2();
    }
}
