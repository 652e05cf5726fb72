package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the User Messaging Platform's internal provider type (obfuscated name Q8;
 * b = get), which its dependency wiring (M8, L8, O8 and the factories) hands around.
 */
public interface Q8 {
    Object b();
}
