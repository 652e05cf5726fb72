/*
 * A background thread whose run builds a ConversationItem from the stored context and loads the
 * pending path through it, off the calling thread.
 */
package ads.version;

import android.content.Context;

final class ConfigLoaderThread extends Thread {

    final String pendingPath;
    final Context appContext;

    ConfigLoaderThread(ConfigLoader config, Context appContext, String pendingPath) {
        super();
        this.appContext = appContext;
        this.pendingPath = pendingPath;
    }

    @Override
    public final void run() {
        ConversationItem cache = new ConversationItem(appContext, null);
        cache.load(pendingPath, null);
    }
}
