/*
 * Holds one Trigger; the field is volatile, so a write on one thread is seen by readers on other
 * threads.
 */
package app.ads2;

public final class ConfigHolder2 {
    public volatile Trigger config;
}
