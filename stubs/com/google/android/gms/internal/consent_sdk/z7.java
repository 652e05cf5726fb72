package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the User Messaging Platform's internal interface type (obfuscated name z7)
 * that its singletons M5, N3, N5, O3, t4, u1_2, v4 and v5 implement; they declare no member
 * and nothing calls one.
 */
public interface z7 {
}
