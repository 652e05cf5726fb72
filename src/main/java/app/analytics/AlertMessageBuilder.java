/*
 * Builder returned by the case-4 branch of AlertMessage.i; it starts from AlertMessage's shared
 * default instance.
 */
package app.analytics;

import com.appbrain.d.N_2;

public final class AlertMessageBuilder extends N_2 {
    public AlertMessageBuilder() {
        super(AlertMessage.getDefaultInstance());
    }
}
