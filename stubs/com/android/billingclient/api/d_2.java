package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingResult (obfuscated name d_2; c = getResponseCode):
 * 0 OK, 1 user cancelled, 7 item already owned.
 */
public final class d_2 {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private final int responseCode;

    public d_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public int c() {
        return responseCode;
    }
}
