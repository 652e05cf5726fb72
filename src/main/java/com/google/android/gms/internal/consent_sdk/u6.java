/*
 * A single u6 is made in the static block and registered with x7.x; g maps operation codes to it,
 * a new u6, an s6 or x7.u.
 */
package com.google.android.gms.internal.consent_sdk;

public final class u6 extends x7 implements W7 {
    private static final u6 zzb;
    private int zzd;
    private int zze;

    static {
        u6 instance = new u6();
        zzb = instance;
        x7.x(u6.class, instance);
    }

    private u6() {
    }

    static u6 y() {
        return zzb;
    }

    @Override
    protected final Object g(int operation, Object firstArg, Object secondArg) {
        // Lowered by one, code 1 returns byte 1, 3 the x7.u result, 4 a fresh u6, 5 an s6 and 6
        // the shared instance; others throw NullPointerException.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return x7.u(zzb, "", new Object[]{"", ""});
            case 3:
                return new u6();
            case 4:
                return new s6(null);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
