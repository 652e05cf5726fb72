/*
 * Empty abstract class that declares no members of its own.
 */
package com.google.android.gms.internal.consent_sdk;

public abstract class O2_2 {}
