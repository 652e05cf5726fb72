package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Stand-in for the User Messaging Platform's internal component root (obfuscated name a_2):
 * one per process, handing out the consent information (b, see K1.c_2) and the form manager
 * N_2 (c and d). No consent server is reached.
 */
public final class a_2 {
    private static a_2 instance;

    private final K1.c_2 consentInformation = new K1.c_2();
    private final N_2 formManager;

    private a_2() {
        Executor mainExecutor = z0_2.a::post;
        formManager = new N_2(new R8(), mainExecutor);
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public K1.c_2 b() {
        return consentInformation;
    }

    public N_2 c() {
        return formManager;
    }

    public N_2 d() {
        return formManager;
    }
}
