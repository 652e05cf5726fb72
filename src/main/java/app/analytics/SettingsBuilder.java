package app.analytics;

import com.appbrain.d.N_2;

/**
 * Builder for PrefsContainer messages.
 */
public final class SettingsBuilder extends N_2 {

    /**
     * Create from scratch.
     */
    public SettingsBuilder() {
        super(PrefsContainer.getDefaultInstance());
    }
}
