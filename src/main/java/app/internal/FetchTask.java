/*
 * Fetches one URL off the main thread and passes the outcome to every listener that the owner has
 * registered under that URL, then drops that listener list. An HTTP 404 or any thrown error both
 * yield a FetchResult with a null body.
 */
package app.internal;

import java.io.IOException;
import java.util.List;

/** Task to fetch data via http. */
public final class FetchTask extends BackgroundTask {
    public final Fetcher owner;
    public final String url;

    public FetchTask(Fetcher owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final Object doInBackground(Object... noparams) {
        try {
            HttpResult result = HttpClient.getInstance().fetch(url, null, false);
            if (result.statusCode == 404) {
                new IOException("Http 404");
                return new FetchResult(null);
            } else {
                return new FetchResult(result.body);
            }
        } catch (Throwable e) {
            return new FetchResult(null);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        FetchResult res = (FetchResult) result;
        // Locking owner.listeners keeps other registrations from changing the map while the list
        // is delivered and removed.
        synchronized (owner.listeners) {
            List<ResultListener> list = (List<ResultListener>) owner.listeners.get(url);
            if (list != null) {
                for (ResultListener l : list) {
                    l.onResult(res);
                }
            }
            owner.listeners.remove(url);
        }
    }
}
