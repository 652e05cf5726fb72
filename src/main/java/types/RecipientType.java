package types;

/**
 * Transfer status of a message: being sent or downloaded, done, failed, queued for a resend or
 * scheduled; GROUP marks a group conversation row. Files name the done and failed states in several
 * ways (sent, received, complete, ...); those names are aliases of the same constants.
 */
public enum RecipientType {
    PENDING,
    SUCCESS,
    FAILED,
    RESEND,
    SCHEDULED,
    GROUP;

    public static final RecipientType DONE = SUCCESS;
    public static final RecipientType RECEIVED = SUCCESS;
    public static final RecipientType COMPLETE = SUCCESS;
    public static final RecipientType COMPLETED = SUCCESS;
    /** A received text moved to the inbox from the blocked-message log. */
    public static final RecipientType INDIVIDUAL = SUCCESS;
    public static final RecipientType FAILURE = FAILED;

    public String value() {
        return name();
    }
}
