package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's PendingPurchasesParams (obfuscated name e_2; c = newBuilder) and
 * its Builder (b = enableOneTimeProducts, a = build).
 */
public final class e_2 {
    private e_2() {
    }

    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {
        public Builder b() {
            return this;
        }

        public e_2 a() {
            return new e_2();
        }
    }
}
