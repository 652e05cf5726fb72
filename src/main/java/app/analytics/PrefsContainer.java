/*
 * Acts as the outer wrapper around at most one PrefsUpdate held in pref_. parseFrom and parser
 * give two routes to decode it from bytes. getPref and hasPref let callers read the update and
 * check whether it was present. Its builder type is SettingsBuilder.
 */
package app.analytics;

import com.appbrain.d.G0_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

public final class PrefsContainer extends X_2 {
    private static final PrefsContainer DEFAULT_INSTANCE;
    private static volatile l0_2 PARSER = null;
    public static final int PREF_FIELD_NUMBER = 1;
    /**
     * Bit 1 marks pref_ as present.
     */
    private int bitField0_;
    private PrefsUpdate pref_;

    static {
        PrefsContainer defaultInstance = new PrefsContainer();
        DEFAULT_INSTANCE = defaultInstance;
        X_2.k(PrefsContainer.class, defaultInstance);
    }

    public static PrefsContainer parseFrom(byte[] bArr) throws G0_2 {
        return (PrefsContainer) X_2.f(DEFAULT_INSTANCE, bArr);
    }

    // Dispatches the generated-message operations by their zero-based index.
    @Override
    public final Object i(int method) {
        switch (IntArrays.toZeroBased(method)) {
            case 0:
                return (byte) 1;
            case 2:
                return new z0_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "pref_"});
            case 3:
                return new PrefsContainer();
            case 4:
                return new SettingsBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                l0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (PrefsContainer.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new S_2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final PrefsUpdate getPref() {
        PrefsUpdate prefsUpdate = this.pref_;
        // An absent update reads as PrefsUpdate's default instance, so check hasPref before
        // relying on the returned value.
        return prefsUpdate == null ? PrefsUpdate.getDefaultInstance() : prefsUpdate;
    }

    public final boolean hasPref() {
        return (this.bitField0_ & 1) != 0;
    }

    static PrefsContainer getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static l0_2 parser() {
        // The cast assumes IntArrays.toZeroBased(7) reaches case 6, the lazily created parser.
        return (l0_2) DEFAULT_INSTANCE.i(7);
    }
}
