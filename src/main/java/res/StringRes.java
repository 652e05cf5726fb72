package res;

import co.caldeto.messenger.R;

/** Strings named by the code, as generated R values. */
public final class StringRes {
    public static final int archive = R.string.archive;
    public static final int attachContact = R.string.attachContact;
    public static final int attachFile = R.string.attachFile;
    public static final int attachMedia = R.string.attachMedia;
    public static final int attachPhoto = R.string.attachPhoto;
    public static final int attachSchedule = R.string.attachSchedule;
    public static final int blocked_messages = R.string.blocked_messages;
    public static final int blocked_messages_count = R.string.blocked_messages_count;
    public static final int conversations = R.string.conversations;
    public static final int createFolder = R.string.createFolder;
    public static final int delayOneSecond = R.string.delayOneSecond;
    public static final int delaySeconds = R.string.delaySeconds;
    public static final int download = R.string.download;
    public static final int emptyFolderMessage = R.string.emptyFolderMessage;
    public static final int gesture_too_fast = R.string.gesture_too_fast;
    public static final int lockDisabled = R.string.lockDisabled;
    public static final int lockEnabled = R.string.lockEnabled;
    public static final int lockSetMessage = R.string.lockSetMessage;
    public static final int lockUpdatedMessage = R.string.lockUpdatedMessage;
    public static final int message_activity_disable_mms_activity = R.string.message_activity_disable_mms_activity;
    public static final int message_activity_open_in_broor = R.string.message_activity_open_in_broor;
    public static final int message_activity_select_destination = R.string.message_activity_select_destination;
    public static final int message_activity_select_message_size = R.string.message_activity_select_message_size;
    public static final int message_activity_update_config = R.string.message_activity_update_config;
    public static final int mms_download_blocked_message = R.string.mms_download_blocked_message;
    public static final int mms_download_blocked_title = R.string.mms_download_blocked_title;
    public static final int mms_download_failed = R.string.mms_download_failed;
    public static final int mms_download_unavailable_message = R.string.mms_download_unavailable_message;
    public static final int mms_download_unavailable_title = R.string.mms_download_unavailable_title;
    public static final int mms_downloading = R.string.mms_downloading;
    public static final int mms_failed = R.string.mms_failed;
    public static final int mms_pending = R.string.mms_pending;
    public static final int more_apps = R.string.more_apps;
    public static final int moveToFolder = R.string.moveToFolder;
    public static final int new_messages_count = R.string.new_messages_count;
    public static final int newFolder = R.string.newFolder;
    public static final int newMessage = R.string.newMessage;
    public static final int noDelay = R.string.noDelay;
    public static final int noFoldersMessage = R.string.noFoldersMessage;
    public static final int notification_channel_name = R.string.notification_channel_name;
    public static final int open = R.string.open;
    public static final int openSettingsPrompt = R.string.openSettingsPrompt;
    public static final int private_contact = R.string.private_contact;
    public static final int reply = R.string.reply;
    public static final int reply_sent = R.string.reply_sent;
    public static final int resetThemeMessage = R.string.resetThemeMessage;
    public static final int resetThemeTitle = R.string.resetThemeTitle;
    public static final int rootFolder = R.string.rootFolder;
    public static final int settingsTitle = R.string.settingsTitle;
    public static final int shareSubject = R.string.shareSubject;
    public static final int shareText = R.string.shareText;
    public static final int shareVia = R.string.shareVia;
    public static final int themeDialogTitle = R.string.themeDialogTitle;

    private StringRes() {
    }
}
