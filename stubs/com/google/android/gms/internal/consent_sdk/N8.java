package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the User Messaging Platform's internal factory type (obfuscated name N8): a
 * provider (Q8) that builds its value; L8 casts a Q8 to its own N8 type.
 */
public interface N8 extends Q8 {
}
