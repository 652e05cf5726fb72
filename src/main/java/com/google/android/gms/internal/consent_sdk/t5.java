/*
 * One shared t5 is created in the static block and registered via x7.x; g serves operation codes,
 * passing r5.a to x7.u for code 3.
 */
package com.google.android.gms.internal.consent_sdk;

public final class t5 extends x7 implements W7 {
    private static final t5 zzb;
    private int zzd;
    private int zze;
    private boolean zzf;

    static {
        t5 instance = new t5();
        zzb = instance;
        x7.x(t5.class, instance);
    }

    private t5() {
    }

    static t5 y() {
        return zzb;
    }

    @Override
    protected final Object g(int operation, Object firstArg, Object secondArg) {
        // With the code lowered by one, 1 returns byte 1, 3 the x7.u result, 4 a new t5, 5 an s5
        // and 6 the shared instance; other codes throw NullPointerException.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return x7.u(zzb, "", new Object[]{"", "", r5.a, ""});
            case 3:
                return new t5();
            case 4:
                return new s5(null);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
