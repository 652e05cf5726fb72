package model;

/**
 * An action offered for the selected rows of a list; the list adapters pass a collection of these
 * to their screen, which shows one button per action it knows.
 */
public enum ContactField {
    SELECT_ALL,
    ARCHIVE,
    BLOCK,
    CALL,
    COPY,
    DELETE,
    DETAILS,
    EDIT,
    FORWARD,
    HIDE,
    UNHIDE,
    MARK_IMPORTANT,
    UNMARK_IMPORTANT,
    MARK_READ,
    MOVE_TO_FOLDER,
    MOVE_TO_TRASH,
    PIN,
    UNPIN,
    RENAME,
    REPLY,
    RESTORE,
    SAVE,
    SEND_SMS,
    SHARE,
    SPAM,
    STAR;

    /** The blocked-message list offers it; the blocklist screen's button for it is SEND_SMS. */
    public static final ContactField MESSAGE = SEND_SMS;
}
