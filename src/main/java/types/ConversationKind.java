package types;

/**
 * Kind of a message: a text or a multimedia message.
 */
public enum ConversationKind {
    SMS,
    MMS;

    public String value() {
        return name();
    }
}
