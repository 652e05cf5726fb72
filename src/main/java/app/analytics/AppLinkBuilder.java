/*
 * Passes AppLink's shared default instance to N_2 and adds no setters.
 */
package app.analytics;

import com.appbrain.d.N_2;

public final class AppLinkBuilder extends N_2 {
    public AppLinkBuilder() {
        super(AppLink.getDefaultInstance());
    }
}
