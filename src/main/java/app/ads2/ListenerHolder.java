/*
 * Mutable per-listener state kept beside fixed options and a request type. state starts at -1,
 * lastError and listener start null, and loaded starts false.
 */
package app.ads2;

import ads.InterstitialListener;
import app.analytics.RequestType;

public final class ListenerHolder {
    public final InterstitialOptions cache;
    public final RequestType config;
    public Integer lastError;
    public boolean loaded;
    public InterstitialListener listener;
    public int state = -1;

    public ListenerHolder(InterstitialOptions cache, RequestType requestType) {
        this.cache = cache;
        this.config = requestType;
    }
}
