package types;

/**
 * Direction of a stored message (its box): received or sent, or the outbox the conversation list
 * shows an outgoing SMS's pending or failed status for. The files name the first two values in
 * several ways; the extra names are aliases of the same constants.
 */
public enum RecordState {
    INBOX,
    SENT,
    OUTBOX;

    public static final RecordState RECEIVED = INBOX;
    public static final RecordState INCOMING = INBOX;
    /** Group threads attach a sender only to these, the received texts. */
    public static final RecordState TEXT = INBOX;
    /** Recent senders are read from these. */
    public static final RecordState ACTIVE = INBOX;
    public static final RecordState OUTGOING = SENT;

    public String value() {
        return name();
    }
}
