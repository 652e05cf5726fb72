/*
 * Runnable that fetches the builder's lazily created AdManager and, while holding that manager's
 * lock, preloads with the stored context and then loads.
 */
package ads;

import android.content.Context;

import app.ads2.AdManager;

public final class AdManagerInitializer implements Runnable {

    public final Context context;
    public final InterstitialBuilder builder;

    public AdManagerInitializer(InterstitialBuilder builder, Context context) {
        this.context = context;
        this.builder = builder;
    }

    @Override
    public final void run() {
        AdManager adManager = InterstitialBuilder.adManagerSupplierOf(builder).get();
        // Locking the manager keeps this preload and load from interleaving with other code that
        // locks the same manager.
        synchronized (adManager) {
            adManager.preload(context);
            adManager.load();
        }
    }
}
