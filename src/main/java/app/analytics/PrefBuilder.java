/*
 * Builder for Pref, started from Pref's shared default instance.
 */
package app.analytics;

import com.appbrain.d.N_2;

public final class PrefBuilder extends N_2 {
    public PrefBuilder() {
        super(Pref.getDefaultInstance());
    }
}
