/*
 * Hands out tokens keyed by request type, number and string. An unexpired cached token goes to the
 * listener at once. Otherwise the listener joins that key's pending list, and only the first
 * caller for the key starts a TokenFetchTask.
 */
package app.ads2;

import android.os.SystemClock;

import app.analytics.RequestType;
import app.internal.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdRequestManager {
    public static AdRequestManager instance;
    public String mediationKey;
    public final HashMap cache = new HashMap();
    public final HashMap pending = new HashMap();

    public final void request(RequestType requestType, Integer num, String str, ResultListener listener) {
        CacheKey pair = new CacheKey(requestType, num, str);
        ExpiringValue cached = (ExpiringValue) this.cache.get(pair);
        // An entry counts only while expiresAt is later than elapsedRealtime, a clock that is not
        // affected by wall-clock changes.
        if (cached != null && cached.expiresAt > SystemClock.elapsedRealtime()) {
            if (listener != null) {
                listener.onResult(cached.token);
                return;
            }
            return;
        }
        // This is read before the list is created, so it is false only for the first caller; later
        // callers wait on the fetch already running. A null listener still creates the pending
        // entry and can start the fetch.
        boolean containsKey = this.pending.containsKey(pair);
        List list = (List) this.pending.get(pair);
        if (list == null) {
            list = new ArrayList();
            this.pending.put(pair, list);
        }
        if (listener != null) {
            list.add(listener);
        }
        if (!containsKey) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            new TokenFetchTask(this, pair, elapsedRealtime).execute(new Void[0]);
        }
    }
}
