package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's ProductDetailsResult (obfuscated name h_2; a =
 * getProductDetailsList).
 */
public final class h_2 {
    private final List<f_2> productDetails;

    h_2(List<f_2> productDetails) {
        this.productDetails = productDetails;
    }

    public List<f_2> a() {
        return productDetails;
    }
}
