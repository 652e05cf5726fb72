package app.ads2;

import android.content.Context;

/**
 * Stand-in for the ad SDK's missing settings refresher, called after new remote settings were
 * stored. Without the SDK's servers there is nothing to fetch again, so it has no work.
 */
public final class Updater {
    public static final Updater instance = new Updater();

    private Updater() {
    }

    public void update(Context context, boolean force) {
    }
}
