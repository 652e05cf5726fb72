/*
 * Holds the debug settings that the consent helpers read, built through Builder.
 */
package consent;

import android.content.Context;

import com.google.android.gms.internal.consent_sdk.C0_2;
import com.google.android.gms.internal.consent_sdk.t0_2;

import java.util.ArrayList;
import java.util.List;

public class ConsentConfig {
    public static class Builder {
        private final Context context;

        private final List testDeviceIds = new ArrayList();

        private boolean forceDebug;

        private int geography = 0;

        public ConsentConfig build() {
            // Debug mode is on if any of three checks hold: C0_2.a(true), the id from
            // t0_2.a(context) being in testDeviceIds, or forceDebug.
            boolean debugMode = C0_2.a(true) || testDeviceIds.contains(t0_2.a(context))
                || forceDebug;
            return new ConsentConfig(debugMode, this);
        }

        public Builder(Context context) {
            // The application context is stored rather than the given one, so a passed Activity is
            // not held by the builder.
            this.context = context.getApplicationContext();
        }
    }

    private final boolean debugMode;

    private final int debugGeography;

    private ConsentConfig(boolean debugMode, Builder builder) {
        this.debugMode = debugMode;
        // The geography is copied from the builder, whose field starts at 0.
        this.debugGeography = builder.geography;
    }

    public int getDebugGeography() {
        return this.debugGeography;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }
}
