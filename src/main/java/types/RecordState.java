package types;

/**
 * Direction of a stored message (its box): received or sent. The files name the two values in
 * several ways; the extra names are aliases of the same constants.
 */
public enum RecordState {
    INBOX,
    SENT;

    public static final RecordState RECEIVED = INBOX;
    public static final RecordState INCOMING = INBOX;
    /** Group threads attach a sender only to these, the received texts. */
    public static final RecordState TEXT = INBOX;
    /** Recent senders are read from these. */
    public static final RecordState ACTIVE = INBOX;
    public static final RecordState OUTGOING = SENT;
    public static final RecordState OUTBOX = SENT;

    public String value() {
        return name();
    }
}
