package app.net;

import ads2.AdLoadResult;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the app's own promo and house-ad server (its address is a hidden string; no server
 * is reached). Each request is answered as by a server with nothing to offer (null), unless a test
 * has queued entries with {@link #offer(AdLoadResult)}: those are handed out once each, in order.
 */
public final class PromoServer {
    private static final Queue<AdLoadResult> entries = new ConcurrentLinkedQueue<>();

    private PromoServer() {
    }

    /** The next promo or house ad for the given app, or null when the server has none. */
    public static AdLoadResult next(String packageName) {
        return entries.poll();
    }

    /** For tests: queues one entry the server hands out. */
    public static void offer(AdLoadResult entry) {
        entries.add(entry);
    }

    /** For tests: drops every queued entry. */
    public static void clear() {
        entries.clear();
    }
}
