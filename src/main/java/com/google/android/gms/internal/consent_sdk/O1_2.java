/*
 * Message type with one boolean field and an int; its static block registers a shared default
 * instance with x7, and g answers x7's numbered requests, returning N1_2 as the wrapper.
 */
package com.google.android.gms.internal.consent_sdk;

public final class O1_2 extends x7 implements W7 {
    private static final O1_2 zzb;
    private int zzd;
    private boolean zze;

    static {
        O1_2 defaultInstance = new O1_2();
        zzb = defaultInstance;
        x7.x(O1_2.class, defaultInstance);
    }

    private O1_2() {
    }

    static O1_2 y() {
        return zzb;
    }

    @Override
    protected final Object g(int methodToInvoke, Object arg0, Object arg1) {
        // Only codes 1, 3, 4, 5 and 6 have cases; any other code falls through and throws.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", ""};
                return x7.u(zzb,
                        "",
                        objects);
            case 3:
                return new O1_2();
            case 4:
                return new N1_2(null);
            case 5:
                return zzb;
            default:
        }
        throw null;
    }
}
