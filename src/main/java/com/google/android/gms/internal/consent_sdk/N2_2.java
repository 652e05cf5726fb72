/*
 * Message type with one Object-typed field and an int beside it; its static block registers a
 * shared default instance with x7, and g answers x7's numbered requests.
 */
package com.google.android.gms.internal.consent_sdk;

public final class N2_2 extends x7 implements W7 {
    private static final N2_2 zzb;
    private Object zze;
    private int zzd = 0;

    static {
        N2_2 defaultInstance = new N2_2();
        zzb = defaultInstance;
        x7.x(N2_2.class, defaultInstance);
    }

    private N2_2() {
    }

    static N2_2 y() {
        return zzb;
    }

    @Override
    protected final Object g(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // After two empty entries, the field table references the M2_2 and K2_2 message
                // classes.
                Object[] objects = {"", "", M2_2.class, K2_2.class};
                return x7.u(zzb, "", objects);
            case 3:
                return new N2_2();
            case 4:
                return new I2_2(null);
            case 5:
                return zzb;
            default:
        }
        throw null;
    }
}
