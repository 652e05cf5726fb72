/*
 * Holds a record with a url_ string, an id_ long and a country_ list, and answers the dispatcher i
 * for its shared pieces. One DEFAULT_INSTANCE is built at class load and passed to k.
 * getDefaultInstance, getInstance and one branch of i all return that same object, and
 * AppLinkBuilder starts from it. Only url_ has a reader here.
 */
package app.analytics;

import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.v0_2;
import com.appbrain.d.w0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

public final class AppLink extends X_2 {
    public static final int COUNTRY_FIELD_NUMBER = 3;
    public static final int ID_FIELD_NUMBER = 2;
    /**
     * Built lazily inside i under the class lock; volatile makes a reference written by one thread
     * visible to the others.
     */
    private static volatile l0_2 PARSER;
    public static final int URL_FIELD_NUMBER = 1;
    private static final AppLink DEFAULT_INSTANCE = new AppLink();
    private int bitField0_;
    private long id_;
    private String url_ = "";
    private v0_2 country_ = w0_2.e;

    static {
        // Static initializers run in textual order, so DEFAULT_INSTANCE already exists when k
        // receives it.
        k(AppLink.class, DEFAULT_INSTANCE);
    }

    static AppLink getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AppLink getInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.appbrain.d.X_2
    public final Object i(int i) {
        // Each result value picks one object: 0 gives the Byte 1, 2 a field description, 3 a new
        // record, 4 a new AppLinkBuilder, 5 the default instance and 6 the cached parser. Any
        // other value reaches throw null, which raises NullPointerException.
        int zeroBased = IntArrays.toZeroBased(i);
        if (zeroBased != 0) {
            if (zeroBased != 2) {
                if (zeroBased != 3) {
                    if (zeroBased != 4) {
                        if (zeroBased != 5) {
                            if (zeroBased != 6) {
                                throw null;
                            }
                            // Reads PARSER once and locks only when it is null, then checks again
                            // under the lock. Racing threads therefore build at most one S_2, and
                            // later calls take no lock.
                            l0_2 parser = PARSER;
                            if (parser == null) {
                                synchronized (AppLink.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new S_2(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new AppLinkBuilder();
                }
                return new AppLink();
            }
            // After bitField0_, the names follow the FIELD_NUMBER constants: url_ for 1 and
            // country_ for 3.
            return new z0_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "url_", "", "country_"});
        }
        return (byte) 1;
    }

    public final String getUrl() {
        return this.url_;
    }
}
