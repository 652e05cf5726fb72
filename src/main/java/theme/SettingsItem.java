package theme;

import co.caldeto.messenger.R;

/**
 * The rows of SettingsActivity.
 */
public enum SettingsItem implements model.SettingsItem {
    RESET_THEME(R.id.item_reset_theme, R.string.item_reset_theme),
    THEME_SWITCH(R.id.item_theme_switch, R.string.item_theme_switch),
    COLOR_SCHEME(R.id.item_color_scheme, R.string.item_color_scheme),
    BUBBLE_SHAPE(R.id.item_bubble_shape, R.string.item_bubble_shape),
    FONT_SIZE(R.id.item_font_size, R.string.item_font_size),
    FONT(R.id.item_font, R.string.item_font),
    TEXT_COLOR(R.id.item_text_color, R.string.item_text_color),
    RINGTONE(R.id.item_ringtone, R.string.item_ringtone),
    SENDING_DELAY(R.id.item_sending_delay, R.string.item_sending_delay),
    MAX_MMS_SIZE(R.id.item_max_mms_size, R.string.item_max_mms_size),
    PRIVATE_CONVERSATIONS(R.id.item_private_conversations, R.string.item_private_conversations),
    BACKUP(R.id.item_backup, R.string.item_backup),
    RESTORE(R.id.item_restore, R.string.item_restore),
    SHARE(R.id.item_share, R.string.item_share),
    ABOUT(R.id.item_about, R.string.item_about);

    private final int viewId;
    private final int title;

    SettingsItem(int viewId, int title) {
        this.viewId = viewId;
        this.title = title;
    }

    @Override
    public int getViewId() {
        return viewId;
    }

    @Override
    public int getTitle() {
        return title;
    }

    @Override
    public Integer getIcon() {
        return R.drawable.settings_item_icon;
    }
}
