package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's ProductDetails (obfuscated name f_2; a =
 * getOneTimePurchaseOfferDetails, e = getSubscriptionOfferDetails) with its offer types
 * (a_2 one-time offer, e_2 subscription offer, d_2 pricing phases, c_2 pricing phase; a on each
 * gives the formatted price, the offer token or the list). Only a test's own call to
 * a_2.setTestProduct makes one.
 */
public final class f_2 {
    final String productId;
    final String productType;
    private final String formattedPrice;

    f_2(String productId, String productType, String formattedPrice) {
        this.productId = productId;
        this.productType = productType;
        this.formattedPrice = formattedPrice;
    }

    public a_2 a() {
        return new a_2(formattedPrice);
    }

    public List<e_2> e() {
        return Collections.singletonList(new e_2(productId, formattedPrice));
    }

    public static final class a_2 {
        private final String formattedPrice;

        a_2(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String a() {
            return formattedPrice;
        }
    }

    public static final class e_2 {
        private final String offerToken;
        private final String formattedPrice;

        e_2(String offerToken, String formattedPrice) {
            this.offerToken = offerToken;
            this.formattedPrice = formattedPrice;
        }

        public String a() {
            return offerToken;
        }

        public d_2 b() {
            return new d_2(Collections.singletonList(new c_2(formattedPrice)));
        }
    }

    public static final class d_2 {
        private final List<c_2> phases;

        d_2(List<c_2> phases) {
            this.phases = phases;
        }

        public List<c_2> a() {
            return phases;
        }
    }

    public static final class c_2 {
        private final String formattedPrice;

        c_2(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String a() {
            return formattedPrice;
        }
    }
}
