/*
 * Abstract RandomAccess B7 base whose constructor passes false to O6.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.RandomAccess;

abstract class u7 extends O6 implements RandomAccess, B7 {
    protected u7() {
        super(false);
    }
}
