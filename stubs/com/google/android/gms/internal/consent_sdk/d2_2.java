package com.google.android.gms.internal.consent_sdk;

/**
 * Stand-in for the User Messaging Platform's internal error value (obfuscated name d2_2;
 * a = the public FormError K1.e_2).
 */
public final class d2_2 {
    private final int code;
    private final String message;

    public d2_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public K1.e_2 a() {
        return new K1.e_2(code, message);
    }
}
