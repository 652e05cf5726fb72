package app.internal;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad SDK's missing background-task internals: names the worker threads.
 */
public final class BackgroundThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "AppBrain #" + count.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
