/*
 * A single t3_2 is built statically and registered with x7.x; g returns that instance, a new one,
 * a q3_2 or the x7.u result by operation code.
 */
package com.google.android.gms.internal.consent_sdk;

public final class t3_2 extends x7 implements W7 {
    private static final t3_2 zzb;
    private int zzd;
    private s3_2 zze;
    private P2_2 zzf;

    static {
        t3_2 instance = new t3_2();
        zzb = instance;
        x7.x(t3_2.class, instance);
    }

    private t3_2() {
    }

    static t3_2 y() {
        return zzb;
    }

    @Override
    protected final Object g(int operation, Object firstArg, Object secondArg) {
        // Subtracting one maps code 1 to byte 1, 3 to x7.u, 4 to a new t3_2, 5 to a q3_2 and 6 to
        // the shared instance; anything else throws NullPointerException.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return x7.u(zzb, "", new Object[]{"", "", ""});
            case 3:
                return new t3_2();
            case 4:
                return new q3_2(null);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
