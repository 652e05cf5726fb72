/*
 * Message type with no fields: the static block registers one shared default instance with x7, and
 * g answers x7's numbered requests.
 */
package com.google.android.gms.internal.consent_sdk;

public final class M2_2 extends x7 implements W7 {
    private static final M2_2 zzb;

    static {
        M2_2 defaultInstance = new M2_2();
        zzb = defaultInstance;
        x7.x(M2_2.class, defaultInstance);
    }

    private M2_2() {
    }

    static M2_2 y() {
        return zzb;
    }

    @Override
    protected final Object g(int methodToInvoke, Object arg0, Object arg1) {
        // Codes 1, 3, 4, 5 and 6 return the byte 1, the field info, a new instance, an L2_2
        // wrapper and the default; any other code throws.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return x7.u(zzb, "", null);
            case 3:
                return new M2_2();
            case 4:
                return new L2_2(null);
            case 5:
                return zzb;
            default:
        }
        throw null;
    }
}
