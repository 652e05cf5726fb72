/*
 * Provides one shared RemoteSettings, created when the class is first initialized.
 */
package app.ads2;

public abstract class Globals {
    public static final RemoteSettings shared = new RemoteSettings();
}
