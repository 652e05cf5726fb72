/*
 * Comma-finding step for O0_2's splitting loop: e scans from a start index for the next comma, and
 * d resumes one character past it.
 */
package com.google.android.gms.internal.consent_sdk;

/**
 * Iterator that splits a {@link CharSequence} at commas.
 */
final class M0_2 extends O0_2 {
    M0_2(P0_2 splitter, CharSequence input, I0_2 strategy) {
        super(splitter, input);
    }

    @Override
    final int e(int start) {
        CharSequence toSplit = c;
        int length = toSplit.length();
        K0_2.b(start, length, "index");
        for (int i = start; i < length; i++) {
            if (toSplit.charAt(i) == ',') {
                return i;
            }
        }
        // A result of -1 tells O0_2.b that no comma is left.
        return -1;
    }

    @Override
    final int d(int separatorPosition) {
        return separatorPosition + 1;
    }
}
