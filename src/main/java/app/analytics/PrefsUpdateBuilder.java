/*
 * Builder for PrefsUpdate, started from its shared default instance.
 */
package app.analytics;

import com.appbrain.d.N_2;

public final class PrefsUpdateBuilder extends N_2 {
    public PrefsUpdateBuilder() {
        super(PrefsUpdate.getDefaultInstance());
    }
}
