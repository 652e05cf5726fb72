/*
 * Supplies a device identifier: a long hash of the Android ID in hex, using a fixed string when
 * the system returns none.
 */
package app.ads2;

import android.provider.Settings;

import app.internal.AppContext;
import app.internal.HashUtil;
import app.internal.Provider;

public final class AndroidIdSupplier implements Provider {

    @Override
    public final Object get() {
        String androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "testtest";
        }
        // Long.toHexString prints the bits unsigned and without leading zeros, so a hash of -1
        // gives ffffffffffffffff.
        return Long.toHexString(HashUtil.hashToLong(androidId));
    }

}
