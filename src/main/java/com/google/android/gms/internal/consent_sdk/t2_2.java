/*
 * Keeps one shared t2_2 made in the static block and passed to x7.x; g answers operation codes,
 * handing s2_2.a and r2_2.a to x7.u for code 3.
 */
package com.google.android.gms.internal.consent_sdk;

public final class t2_2 extends x7 implements W7 {
    private static final t2_2 zzb;
    private int zzd;
    private int zze;
    private int zzf;

    static {
        t2_2 instance = new t2_2();
        zzb = instance;
        x7.x(t2_2.class, instance);
    }

    private t2_2() {
    }

    static t2_2 y() {
        return zzb;
    }

    @Override
    protected final Object g(int operation, Object firstArg, Object secondArg) {
        // After the minus-one shift, 1 returns byte 1, 3 the x7.u result, 4 a fresh t2_2, 5 a q2_2
        // and 6 the shared instance; 2 and unknown codes throw NullPointerException.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return x7.u(zzb, "", new Object[]{"", "", s2_2.a, "", r2_2.a});
            case 3:
                return new t2_2();
            case 4:
                return new q2_2(null);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
