package model;

/**
 * How the private conversations are locked. The settings row stores {@link #value()}.
 */
public enum ConversationType {
    PASSWORD,
    PIN,
    FINGERPRINT;

    /**
     * The lock with no stored secret: SettingsActivity reopens the lock options without an unlock
     * dialog only for it.
     */
    public static final ConversationType PRIVATE = FINGERPRINT;

    public String value() {
        return name();
    }
}
