package e0;

/**
 * Stand-in for Play Billing's QueryPurchasesParams (obfuscated name e0.h_2; a = newBuilder,
 * builder b = setProductType, a = build).
 */
public final class h_2 {
    public final String productType;

    private h_2(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder b(String productType) {
            this.productType = productType;
            return this;
        }

        public h_2 a() {
            return new h_2(productType);
        }
    }
}
