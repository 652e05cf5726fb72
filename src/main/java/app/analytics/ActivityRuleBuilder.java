package app.analytics;

import com.appbrain.d.N_2;

/**
 * Builder for ActivityRule messages.
 */

public final class ActivityRuleBuilder extends N_2 {
    /**
     * Create from scratch.
     */
    public ActivityRuleBuilder() {
        super(ActivityRule.getDefaultInstance());
    }
}
