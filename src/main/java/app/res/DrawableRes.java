package app.res;

import co.caldeto.messenger.R;

/** Drawables named by the code, as generated R values. */
public final class DrawableRes {
    public static final int about_background = R.drawable.about_background;
    public static final int about_background_alt = R.drawable.about_background_alt;
    public static final int actionIcon = R.drawable.action_icon;
    public static final int attachContact = R.drawable.attach_contact;
    public static final int attachFile = R.drawable.attach_file;
    public static final int attachMedia = R.drawable.attach_media;
    public static final int attachPhoto = R.drawable.attach_photo;
    public static final int attachSchedule = R.drawable.attach_schedule;
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    public static final int clearDrawable = R.drawable.clear_drawable;
    public static final int composeBackground = R.drawable.compose_background;
    public static final int composeTransition = R.drawable.compose_transition;
    public static final int contact_background = R.drawable.contact_background;
    public static final int contact_circle = R.drawable.contact_circle;
    public static final int contact_placeholder = R.drawable.contact_placeholder;
    public static final int dialogBackground = R.drawable.dialog_background;
    public static final int dialogBackgroundDark = R.drawable.dialog_background_dark;
    public static final int dialogBackgroundLight = R.drawable.dialog_background_light;
    public static final int divider = R.drawable.divider;
    public static final int gesture_icon = R.drawable.gesture_icon;
    public static final int header_icon = R.drawable.header_icon;
    public static final int headerBackgroundDark = R.drawable.header_background_dark;
    public static final int headerBackgroundLight = R.drawable.header_background_light;
    public static final int ic_blocked = R.drawable.ic_blocked;
    public static final int ic_dialpad = R.drawable.ic_dialpad;
    public static final int ic_keyboard = R.drawable.ic_keyboard;
    public static final int ic_message = R.drawable.ic_message;
    public static final int ic_messages = R.drawable.ic_messages;
    public static final int ic_more_apps = R.drawable.ic_more_apps;
    public static final int ic_notification = R.drawable.ic_notification;
    public static final int ic_open = R.drawable.ic_open;
    public static final int ic_reply = R.drawable.ic_reply;
    public static final int icArchive = R.drawable.ic_archive;
    public static final int icContact = R.drawable.ic_contact;
    public static final int icCount = R.drawable.ic_count;
    public static final int icGroup = R.drawable.ic_group;
    public static final int icLock = R.drawable.ic_lock;
    public static final int icMuted = R.drawable.ic_muted;
    public static final int icNewFolder = R.drawable.ic_new_folder;
    public static final int icNewMessage = R.drawable.ic_new_message;
    public static final int icPending = R.drawable.ic_pending;
    public static final int icPinned = R.drawable.ic_pinned;
    public static final int icPremium = R.drawable.ic_premium;
    public static final int icPrivate = R.drawable.ic_private;
    public static final int icReply = R.drawable.ic_reply;
    public static final int icSearch = R.drawable.ic_search;
    public static final int icTyping = R.drawable.ic_typing;
    public static final int icUnread = R.drawable.ic_unread;
    public static final int keyboardDrawable = R.drawable.keyboard_drawable;
    public static final int list_item_selector_dark = R.drawable.list_item_selector_dark;
    public static final int list_item_selector_light = R.drawable.list_item_selector_light;
    public static final int menu_background = R.drawable.menu_background;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int phoneDrawable = R.drawable.phone_drawable;
    public static final int popup_background_dark = R.drawable.popup_background_dark;
    public static final int popup_background_light = R.drawable.popup_background_light;
    public static final int popupHiddenIcon = R.drawable.popup_hidden_icon;
    public static final int popupShownIcon = R.drawable.popup_shown_icon;
    public static final int preference_selector = R.drawable.preference_selector;
    public static final int radio_button = R.drawable.radio_button;
    public static final int search_icon = R.drawable.search_icon;
    public static final int searchDrawable = R.drawable.search_drawable;
    public static final int settingsIcon = R.drawable.settings_icon;
    public static final int simOne = R.drawable.sim_one;
    public static final int simThree = R.drawable.sim_three;
    public static final int simTwo = R.drawable.sim_two;
    public static final int tab_background = R.drawable.tab_background;
    public static final int topNavigationBackground = R.drawable.top_navigation_background;
    public static final int transparentEditTextBackground = R.drawable.transparent_edit_text_background;
    public static final int volumeOff = R.drawable.volume_off;
    public static final int volumeOn = R.drawable.volume_on;

    private DrawableRes() {
    }
}
