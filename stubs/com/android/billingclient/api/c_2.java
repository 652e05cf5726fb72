package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's BillingFlowParams (obfuscated name c_2; a = newBuilder, builder
 * b = setProductDetailsParamsList) and its ProductDetailsParams (b_2; builder c =
 * setProductDetails, b = setOfferToken). The purchase flow stand-in (a_2.b) ends as cancelled
 * whatever is asked for, so the products are not kept.
 */
public final class c_2 {
    private c_2() {
    }

    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        public a_2 b(List<b_2> params) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }

    public static final class b_2 {
        private b_2() {
        }

        public static a_2 a() {
            return new a_2();
        }

        public static final class a_2 {
            public a_2 c(f_2 productDetails) {
                return this;
            }

            public a_2 b(String offerToken) {
                return this;
            }

            public b_2 a() {
                return new b_2();
            }
        }
    }
}
