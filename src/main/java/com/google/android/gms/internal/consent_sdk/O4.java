/*
 * Message type holding two ints, two strings and an Object-typed field; its static block registers
 * a shared default instance with x7, and g answers x7's requests, returning N4 as the wrapper.
 */
package com.google.android.gms.internal.consent_sdk;

public final class O4 extends x7 implements W7 {
    private static final O4 zzb;
    private int zzd;
    private int zze = 0;
    private String zzg = "";
    private String zzh = "";
    private Object zzf;

    static {
        O4 defaultInstance = new O4();
        zzb = defaultInstance;
        x7.x(O4.class, defaultInstance);
    }

    private O4() {
    }

    static O4 y() {
        return zzb;
    }

    @Override
    protected final Object g(int methodToInvoke, Object arg0, Object arg1) {
        // Subtracting one maps codes 1, 3, 4, 5 and 6 onto the cases; any other code throws.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", ""};
                return x7.u(zzb,
                        "",
                        objects);
            case 3:
                return new O4();
            case 4:
                return new N4(null);
            case 5:
                return zzb;
            default:
        }
        throw null;
    }
}
