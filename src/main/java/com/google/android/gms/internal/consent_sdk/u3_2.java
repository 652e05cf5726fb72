/*
 * Holds one shared u3_2 built in the static block and handed to x7.x; g answers operation codes,
 * giving p3_2.a to x7.u for code 3.
 */
package com.google.android.gms.internal.consent_sdk;

public final class u3_2 extends x7 implements W7 {
    private static final u3_2 zzb;
    private int zzd;
    private int zze;
    private o3_2 zzf;
    private t3_2 zzg;

    static {
        u3_2 instance = new u3_2();
        zzb = instance;
        x7.x(u3_2.class, instance);
    }

    private u3_2() {
    }

    static u3_2 y() {
        return zzb;
    }

    @Override
    protected final Object g(int operation, Object firstArg, Object secondArg) {
        // After subtracting one, code 1 gives byte 1, 3 the x7.u result, 4 a new u3_2, 5 an m3_2
        // and 6 the shared instance; 2 and unknown codes throw NullPointerException.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return x7.u(zzb, "", new Object[]{"", "", p3_2.a, "", ""});
            case 3:
                return new u3_2();
            case 4:
                return new m3_2(null);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
