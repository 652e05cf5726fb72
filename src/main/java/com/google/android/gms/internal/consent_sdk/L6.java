/*
 * Empty abstract base type with only a public no-argument constructor.
 */
package com.google.android.gms.internal.consent_sdk;

public abstract class L6 {
  public L6() {
  }
}
