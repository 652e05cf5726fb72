/*
 * Carries one batch of preference data: two lists of Pref entries, internal and external, plus
 * three boolean flags named for clearing each set and for setting a last-update time. Count
 * methods and list getters expose the two lists, and has methods read bitField0_ for the two clear
 * flags only. PrefsContainer holds one of these.
 */
package app.analytics;

import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.v0_2;
import com.appbrain.d.w0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

public final class PrefsUpdate extends X_2 {
    public static final int CLEAR_EXTERNAL_PREFS_FIELD_NUMBER = 4;
    public static final int CLEAR_INTERNAL_PREFS_FIELD_NUMBER = 3;
    private static final PrefsUpdate DEFAULT_INSTANCE;
    public static final int EXTERNAL_PREF_FIELD_NUMBER = 2;
    public static final int INTERNAL_PREF_FIELD_NUMBER = 1;
    private static volatile l0_2 PARSER = null;
    public static final int SET_LAST_UPDATE_TIME_FIELD_NUMBER = 5;
    /**
     * Bit 1 marks clearInternalPrefs_ and bit 2 marks clearExternalPrefs_; setLastUpdateTime_ has
     * no has method here, so an unset value and false read the same.
     */
    private int bitField0_;
    private boolean clearExternalPrefs_;
    private boolean clearInternalPrefs_;
    private v0_2 internalPref_ = w0_2.e;
    private v0_2 externalPref_ = w0_2.e;
    private boolean setLastUpdateTime_;

    static {
        PrefsUpdate defaultInstance = new PrefsUpdate();
        DEFAULT_INSTANCE = defaultInstance;
        X_2.k(PrefsUpdate.class, defaultInstance);
    }

    // Dispatches the generated-message operations by their zero-based index.
    @Override
    public final Object i(int method) {
        switch (IntArrays.toZeroBased(method)) {
            case 0:
                return (byte) 1;
            case 2:
                // Each list name is followed by Pref.class, giving both repeated fields the same
                // element type, while the three booleans follow without extra entries.
                Object[] objArr = {"bitField0_", "internalPref_", Pref.class, "externalPref_", Pref.class, "clearInternalPrefs_", "clearExternalPrefs_", "setLastUpdateTime_"};
                return new z0_2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new PrefsUpdate();
            case 4:
                return new PrefsUpdateBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                l0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (PrefsUpdate.class) {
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

    public final boolean getClearExternalPrefs() {
        return this.clearExternalPrefs_;
    }

    public final boolean getClearInternalPrefs() {
        return this.clearInternalPrefs_;
    }

    public final int getExternalPrefCount() {
        return this.externalPref_.size();
    }

    public final v0_2 getExternalPrefList() {
        // Hands out the stored list object directly, without copying it here.
        return this.externalPref_;
    }

    public final int getInternalPrefCount() {
        return this.internalPref_.size();
    }

    public final v0_2 getInternalPrefList() {
        return this.internalPref_;
    }

    public final boolean getSetLastUpdateTime() {
        return this.setLastUpdateTime_;
    }

    public final boolean hasClearExternalPrefs() {
        return (this.bitField0_ & 2) != 0;
    }

    /**
     * Lets callers separate an explicit false from an unset flag, since getClearInternalPrefs
     * returns false for both.
     */
    public final boolean hasClearInternalPrefs() {
        return (this.bitField0_ & 1) != 0;
    }

    static PrefsUpdate getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
