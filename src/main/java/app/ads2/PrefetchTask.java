/*
 * In the background, calls get on the page's cacheGate; in onPostExecute it runs the
 * DelayedLoader, so the loader starts only after get has returned.
 */
package app.ads2;

import app.internal.BackgroundTask;

public final class PrefetchTask extends BackgroundTask {
    public final DelayedLoader callback;
    public final OfferwallPage owner;

    public PrefetchTask(OfferwallPage page, DelayedLoader loader) {
        this.callback = loader;
        this.owner = page;
    }

    @Override // app.internal.BackgroundTask
    public final Object doInBackground(Object[] voidArr) {
        Void[] voids = (Void[]) voidArr;
        this.owner.cacheGate.get();
        return null;
    }

    @Override // app.internal.BackgroundTask
    public final void onPostExecute(Object obj) {
        Void result = (Void) obj;
        this.callback.run();
    }
}
