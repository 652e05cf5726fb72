package app.util;

/**
 * Shared helpers of the app: dialogs and toasts, colours, sizes, bitmaps, files, enums.
 */
public final class AppUtils {

    private AppUtils() {
    }

    // ---- general (types helper) ----

    // ---- data layer ----

    // ---- screens A: launcher, conversation list and thread ----

    // ---- screens B: settings, pickers, blocklist, trash, folders ----

    // ---- messaging: SMS and MMS ----

    // ---- ads, consent and premium ----
}
