/*
 * Holds one global static flag, enabled, which starts out false.
 */
package app.internal;

public abstract class Config {
    public static boolean enabled;
}
