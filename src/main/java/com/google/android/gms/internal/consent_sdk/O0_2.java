/*
 * Yields the string pieces of c, one per call to b. The subclass methods e and d locate each
 * separator and the start after it, and field d holds the next start, or -1 when done.
 */
package com.google.android.gms.internal.consent_sdk;

abstract class O0_2 extends D0_2 {
    final CharSequence c;
    int e;
    int d = 0;

    O0_2(P0_2 splitter, CharSequence input) {
        // e caps the number of pieces; once it reaches 1, the rest of the input becomes the last
        // piece.
        e = Integer.MAX_VALUE;

        this.c = input;
    }

    abstract int e(int start);

    abstract int d(int separatorPosition);

    @Override
    protected final Object b() {
        int separatorPosition;
        int nextStart;
        int toReturn;
        toReturn = this.d;
        while (this.d != -1) {
            separatorPosition = this.e(this.d);
            if (separatorPosition == -1) {
                separatorPosition = this.c.length();
                this.d = -1;
                nextStart = -1;
            } else {
                nextStart = this.d(separatorPosition);
                this.d = nextStart;
            }

            // A separator that leaves the start unchanged is skipped by moving ahead one character
            // and searching again.
            if (nextStart == toReturn) {
                nextStart++;
                this.d = nextStart;
                if (nextStart > this.c.length()) {
                    this.d = -1;
                }
            } else {
                if (toReturn < separatorPosition) {
                    this.c.charAt(toReturn);
                }

                while (separatorPosition > toReturn) {
                    this.c.charAt(separatorPosition - 1);
                    break;
                }

                if (this.e == 1) {
                    separatorPosition = this.c.length();
                    this.d = -1;
                    while (separatorPosition > toReturn) {
                        this.c.charAt(separatorPosition - 1);
                        break;
                    }
                } else {
                    --this.e;
                }

                // For the input a,,b, successive calls yield a, then an empty string, then b.
                return this.c.subSequence(toReturn, separatorPosition).toString();
            }
        }

        // When nothing is left, D0_2's c() is called and null is returned.
        this.c();
        return null;
    }
}
