/*
 * Holds a process-wide volatile initialized flag, so writes to it are seen by all threads.
 */
package app.ads2;

public abstract class ThreadFlags {
    public static volatile boolean initialized;

    static {
        new ThreadLocal<>();
    }
}
