package model;

/**
 * What a picking screen does with its selection. BlocklistActivity starts RecentMessagesActivity
 * with BLOCK, which saves the picked senders (SAVE_CONTACTS); BlocklistAdapter starts
 * ListEntryActivity with BLOCKLIST, which edits the tapped entry (EDIT). Those names are aliases.
 */
public enum SelectionMode {
    SAVE_CONTACTS,
    SELECT,
    EDIT,
    BANNER,
    INTERSTITIAL;

    public static final SelectionMode BLOCK = SAVE_CONTACTS;
    public static final SelectionMode BLOCKLIST = EDIT;

    public String value() {
        return name();
    }
}
