package app.res;

import co.caldeto.messenger.R;

/** Layouts named by the code, as generated R values. */
public final class LayoutRes {
    public static final int activity_about = R.layout.activity_about;
    public static final int activity_blocked_message_content = R.layout.activity_blocked_message_content;
    public static final int activity_blocklist = R.layout.activity_blocklist;
    public static final int activity_bubble_shape = R.layout.activity_bubble_shape;
    public static final int activity_choose_contact = R.layout.activity_choose_contact;
    public static final int activityInfo = R.layout.activity_info;
    public static final int activityListEntry = R.layout.activity_list_entry;
    public static final int activityLock = R.layout.activity_lock;
    public static final int activityPermissionsScreen = R.layout.activity_permissions_screen;
    public static final int activityPremium = R.layout.activity_premium;
    public static final int activityRecentMessages = R.layout.activity_recent_messages;
    public static final int activityRingtone = R.layout.activity_ringtone;
    public static final int activitySendingDelay = R.layout.activity_sending_delay;
    public static final int ad_container = R.layout.ad_container;
    public static final int blockedMessageItem = R.layout.blocked_message_item;
    public static final int blocklist_ad_item = R.layout.blocklist_ad_item;
    public static final int blocklist_item = R.layout.blocklist_item;
    public static final int blocklist_layout = R.layout.blocklist_layout;
    public static final int blocklistItem = R.layout.blocklist_entry_item;
    public static final int bubbleStyleItem = R.layout.bubble_style_item;
    public static final int colorChooserLayout = R.layout.color_chooser_layout;
    public static final int colorItem = R.layout.color_item;
    public static final int contact_check_item = R.layout.contact_check_item;
    public static final int contact_check_list = R.layout.contact_check_list;
    public static final int contact_item = R.layout.contact_item;
    public static final int contactsLayout = R.layout.contacts_layout;
    public static final int conversationItem = R.layout.conversation_item;
    public static final int conversationListHeader = R.layout.conversation_list_header;
    public static final int dialogChoice = R.layout.dialog_choice;
    public static final int dialogEditNote = R.layout.dialog_edit_note;
    public static final int dialogEditText = R.layout.dialog_edit_text;
    public static final int dialogMessage = R.layout.dialog_message;
    public static final int dialogRename = R.layout.dialog_rename;
    public static final int dialogUnlock = R.layout.dialog_unlock;
    public static final int folderItem = R.layout.folder_item;
    public static final int fontLayout = R.layout.font_layout;
    public static final int fontSizeLayout = R.layout.font_size_layout;
    public static final int headerItem = R.layout.header_item;
    public static final int itemChoice = R.layout.item_choice;
    public static final int radio_item = R.layout.radio_item;
    public static final int suggestion_item = R.layout.suggestion_item;
    public static final int swatchItem = R.layout.swatch_item;
    public static final int swatchPopup = R.layout.swatch_popup;
    public static final int swatchPromoItem = R.layout.swatch_promo_item;

    private LayoutRes() {
    }
}
