package com.google.android.gms.internal.consent_sdk;

/**
 * Message type holding three strings, an int and a P7-typed field; its static block registers a
 * shared default instance with x7.
 */
public final class M4 extends x7 implements W7 {
    private static final M4 zzb;
    private int zzd;
    private P7 zzh = P7.a();
    private String zze = "";
    private String zzf = "";
    private String zzg = "";

    static {
        M4 defaultInstance = new M4();
        zzb = defaultInstance;
        x7.x(M4.class, defaultInstance);
    }

    private M4() {
    }

    static M4 y() {
        return zzb;
    }

    @Override
    protected final Object g(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The field table ends with L4.a, the shared string-to-int64 entry descriptor.
                Object[] objects = {"", "", "", "", "", L4.a};
                return x7.u(zzb,
                        "",
                        objects);
            case 3:
                return new M4();
            case 4:
                return new K4(null);
            case 5:
                return zzb;
            default:
        }
        // Reached for code 2 and for any unlisted code, and throwing null raises a
        // NullPointerException.
        throw null;
    }
}
