package errors;

/**
 * A failure whose message the user sees: the string resource of the message.
 */
public class UserFacingException extends RuntimeException {

    private final int messageId;

    public UserFacingException(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getMessageResId() {
        return messageId;
    }
}
