/*
 * Entry point for splitting text: a stores a separator in an L0_2 strategy, and b returns a lazy
 * N0_2 iterable over a sequence. The method c creates the M0_2 iterator that each N0_2 iteration
 * uses, and that iterator splits at commas.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.Iterator;

public final class P0_2 {
    private final L0_2 a;

    private P0_2(L0_2 strategy) {
        I0_2 separatorMatcher = H0_2.b;
        this.a = strategy;
    }

    public static P0_2 a(char separator) {
        F0_2 separatorFactory = new F0_2(separator);
        return new P0_2(new L0_2(separatorFactory));
    }

    static Iterator c(P0_2 splitter, CharSequence input) {
        I0_2 separatorMatcher = splitter.a.a;
        return new M0_2(splitter, input, separatorMatcher);
    }

    public final Iterable b(CharSequence sequence) {
        return new N0_2(this, sequence);
    }
}
