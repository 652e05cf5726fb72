package res;

import co.caldeto.messenger.R;

/** Layouts named by the code, as generated R values. */
public final class LayoutRes {
    public static final int actionDialog = R.layout.action_dialog;
    public static final int activity_lock_screen = R.layout.activity_lock_screen;
    public static final int activity_maximum_mms_message_size = R.layout.activity_maximum_mms_message_size;
    public static final int activity_more_apps = R.layout.activity_more_apps;
    public static final int activity_more_options = R.layout.activity_more_options;
    public static final int activityMain = R.layout.activity_main;
    public static final int activityMoveToFolder = R.layout.activity_move_to_folder;
    public static final int activitySettings = R.layout.activity_settings;
    public static final int attachmentItem = R.layout.attachment_item;
    public static final int attachmentPopup = R.layout.attachment_popup;
    public static final int colorCell = R.layout.color_cell;
    public static final int confirmDialog = R.layout.confirm_dialog;
    public static final int conversationItem = R.layout.conversation_row;
    public static final int folderItem = R.layout.folder_row;
    public static final int myNativeInterstitialAd = R.layout.my_native_interstitial_ad;
    public static final int nativeInterstitialAd = R.layout.native_interstitial_ad;
    public static final int notification_message = R.layout.notification_message;
    public static final int notification_message_expanded = R.layout.notification_message_expanded;
    public static final int themeDialog = R.layout.theme_dialog;

    private LayoutRes() {
    }
}
