package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the User Messaging Platform's internal consent-form resources (obfuscated name
 * P_2). No form page is fetched here, so it holds nothing.
 */
public final class P_2 {
}
