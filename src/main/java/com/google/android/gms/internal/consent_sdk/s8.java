/*
 * A single shared s8 is created in the static block and registered with x7.x, and g answers
 * integer operation codes from it.
 */
package com.google.android.gms.internal.consent_sdk;

public final class s8 extends x7 implements W7 {
    private static final s8 zzb;
    private long zzd;
    private int zze;

    static {
        s8 instance = new s8();
        zzb = instance;
        x7.x(s8.class, instance);
    }

    private s8() {
    }

    static s8 y() {
        return zzb;
    }

    @Override
    protected final Object g(int operation, Object firstArg, Object secondArg) {
        // After subtracting one, code 1 returns byte 1, 3 an e8, 4 a new s8, 5 a q8 and 6 the
        // shared instance; code 2 and any other code throw NullPointerException.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new e8(zzb, "", new Object[]{"", ""});
            case 3:
                return new s8();
            case 4:
                return new q8(null);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
