package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's Purchase (b = getProducts, c = getPurchaseState, d =
 * getPurchaseToken, f = isAcknowledged). Only a test's own call to
 * a_2.setTestPurchase makes one.
 */
public final class Purchase {
    /** getPurchaseState() of a paid purchase. */
    public static final int PURCHASED = 1;

    final String productType;
    private final String productId;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String productType, String productId, String purchaseToken) {
        this.productType = productType;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public List<String> b() {
        return Collections.singletonList(productId);
    }

    public int c() {
        return PURCHASED;
    }

    public String d() {
        return purchaseToken;
    }

    public boolean f() {
        return acknowledged;
    }
}
