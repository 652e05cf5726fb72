package app.util;

/**
 * Shared app logic: start-up state, colours of the theme, messaging, backup and restore, ads.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    // ---- general (types helper) ----

    // ---- data layer ----

    // ---- screens A: launcher, conversation list and thread ----

    // ---- screens B: settings, pickers, blocklist, trash, folders ----

    // ---- messaging: SMS and MMS ----

    // ---- ads, consent and premium ----
}
