package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's QueryProductDetailsParams (obfuscated name g_2; a = newBuilder,
 * builder b = setProductList) and its Product (b_2; builder b = setProductId, c =
 * setProductType).
 */
public final class g_2 {
    final List<b_2> products;

    private g_2(List<b_2> products) {
        this.products = products;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        private final List<b_2> products = new ArrayList<>();

        public a_2 b(List<b_2> products) {
            this.products.clear();
            this.products.addAll(products);
            return this;
        }

        public g_2 a() {
            return new g_2(new ArrayList<>(products));
        }
    }

    public static final class b_2 {
        final String productId;
        final String productType;

        private b_2(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static a_2 a() {
            return new a_2();
        }

        public static final class a_2 {
            private String productId;
            private String productType;

            public a_2 b(String productId) {
                this.productId = productId;
                return this;
            }

            public a_2 c(String productType) {
                this.productType = productType;
                return this;
            }

            public b_2 a() {
                return new b_2(productId, productType);
            }
        }
    }
}
