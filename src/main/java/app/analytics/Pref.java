/*
 * Holds a single preference entry: a name, a string value and a removeKey flag, read through plain
 * getters. hasRemoveKey checks bit 4 of bitField0_ to tell an explicit false from an unset flag.
 * PrefsUpdate keeps two lists of these. The i switch follows the package pattern of default
 * instance, new instance, PrefBuilder and lazily built parser.
 */
package app.analytics;

import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

public final class Pref extends X_2 {
    private static final Pref DEFAULT_INSTANCE;
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int REMOVE_KEY_FIELD_NUMBER = 4;
    public static final int VALUE_FIELD_NUMBER = 2;
    /**
     * Unlike the other messages here it has no explicit null initializer, but a static field still
     * starts as null, so case 6 builds the parser the same way.
     */
    private static volatile l0_2 PARSER;
    private int bitField0_;
    private boolean removeKey_;
    /**
     * name_ and value_ start as empty strings, so getName and getValue return an empty string
     * rather than null when unset.
     */
    private String name_ = "";
    private String value_ = "";

    static {
        Pref defaultInstance = new Pref();
        DEFAULT_INSTANCE = defaultInstance;
        X_2.k(Pref.class, defaultInstance);
    }

    // Dispatches the generated-message operations by their zero-based index.
    @Override
    public final Object i(int method) {
        switch (IntArrays.toZeroBased(method)) {
            case 0:
                return (byte) 1;
            case 2:
                return new z0_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "name_", "value_", "removeKey_"});
            case 3:
                return new Pref();
            case 4:
                return new PrefBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                l0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (Pref.class) {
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

    public final String getName() {
        return this.name_;
    }

    public final boolean getRemoveKey() {
        return this.removeKey_;
    }

    public final String getValue() {
        return this.value_;
    }

    public final boolean hasRemoveKey() {
        return (this.bitField0_ & 4) != 0;
    }

    static Pref getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
