package e0;

/**
 * Stand-in for Play Billing's AcknowledgePurchaseParams (obfuscated name e0.a_2; b = newBuilder,
 * builder b = setPurchaseToken, a = build).
 */
public final class a_2 {
    public final String purchaseToken;

    private a_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public a_2 a() {
            return new a_2(purchaseToken);
        }
    }
}
