package app.internal;

/**
 * Provides the time we first installed the app.
 */
public final class InstallTimeProvider implements Provider {
    /** @return The time in seconds since the epoch at which this was first called. The first
     * time this is called, it stores "now" as the install time. */
    @Override
    public final Object get() {
        PrefStore p = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
        int firstUseTime;
        try {
            // It might throw an exception, but that's okay, use 0 as the default.
            firstUseTime = (int) p.getLong("installed-since", 0);
        } catch (Exception e) {
            firstUseTime = 0;
        }
        // The stored value is returned as an Integer, not as the Long kept in the store.
        if (firstUseTime != 0) {
            return firstUseTime;
        }
        // Milliseconds become seconds, so 1234567890123 becomes 1234567890.
        firstUseTime = (int) (System.currentTimeMillis() / 1000);
        PrefStore p2 = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
        AppBrainPrefs.applyOrCommit(new PrefsEditor(p2).putInt("installed-since", firstUseTime));

        return firstUseTime;
    }
}
