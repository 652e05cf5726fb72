/*
 * A shared t1_2 is built in the static block and registered through x7.x; g maps operation codes
 * to that instance, new objects or the x7.u result.
 */
package com.google.android.gms.internal.consent_sdk;

public final class t1_2 extends x7 implements W7 {
    private static final t1_2 zzb;
    private int zzd;
    private s1_2 zze;
    private P2_2 zzf;

    static {
        t1_2 instance = new t1_2();
        zzb = instance;
        x7.x(t1_2.class, instance);
    }

    private t1_2() {
    }

    static t1_2 y() {
        return zzb;
    }

    @Override
    protected final Object g(int operation, Object firstArg, Object secondArg) {
        // Codes are shifted down by one: 1 gives byte 1, 3 the x7.u result, 4 a new t1_2, 5 a q1_2
        // and 6 the shared instance; 2 and others throw NullPointerException.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return x7.u(zzb, "", new Object[]{"", "", ""});
            case 3:
                return new t1_2();
            case 4:
                return new q1_2(null);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
