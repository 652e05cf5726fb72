package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingFlowParams (obfuscated name c_2; a = newBuilder, builder
 * b = setProductDetailsParamsList) and its ProductDetailsParams (b_2; builder c =
 * setProductDetails, b = setOfferToken).
 */
public final class c_2 {
    final List<b_2> productDetailsParams;

    private c_2(List<b_2> productDetailsParams) {
        this.productDetailsParams = productDetailsParams;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        private final List<b_2> params = new ArrayList<>();

        public a_2 b(List<b_2> params) {
            this.params.clear();
            this.params.addAll(params);
            return this;
        }

        public c_2 a() {
            return new c_2(new ArrayList<>(params));
        }
    }

    public static final class b_2 {
        final f_2 productDetails;
        final String offerToken;

        private b_2(f_2 productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static a_2 a() {
            return new a_2();
        }

        public static final class a_2 {
            private f_2 productDetails;
            private String offerToken;

            public a_2 c(f_2 productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public a_2 b(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public b_2 a() {
                return new b_2(productDetails, offerToken);
            }
        }
    }
}
