package app.res;

import co.caldeto.messenger.R;

/** Colours named by the code, as generated R values. */
public final class ColorRes {
    public static final int attachmentIconDark = R.color.attachmentIconDark;
    public static final int attachmentIconLight = R.color.attachmentIconLight;
    public static final int attachmentItemBackground = R.color.attachmentItemBackground;
    public static final int blackBackground = R.color.blackBackground;
    public static final int button_text_contrast = R.color.button_text_contrast;
    public static final int button_text_disabled_dark = R.color.button_text_disabled_dark;
    public static final int button_text_disabled_light = R.color.button_text_disabled_light;
    public static final int button_text_normal = R.color.button_text_normal;
    public static final int buttonTextDark = R.color.buttonTextDark;
    public static final int buttonTextLight = R.color.buttonTextLight;
    public static final int dark_theme_text = R.color.dark_theme_text;
    public static final int darkBackground = R.color.darkBackground;
    public static final int darkHint = R.color.darkHint;
    public static final int darkIcon = R.color.darkIcon;
    public static final int darkIconTint = R.color.darkIconTint;
    public static final int darkText = R.color.darkText;
    public static final int darkThemeText = R.color.darkThemeText;
    public static final int dialogBackgroundDark = R.color.dialogBackgroundDark;
    public static final int dialogBackgroundLight = R.color.dialogBackgroundLight;
    public static final int disabled_text = R.color.disabled_text;
    public static final int errorIconTint = R.color.errorIconTint;
    public static final int gesture_icon_dark = R.color.gesture_icon_dark;
    public static final int gesture_icon_error = R.color.gesture_icon_error;
    public static final int gesture_icon_light = R.color.gesture_icon_light;
    public static final int highlightIcon = R.color.highlightIcon;
    public static final int hint_dark = R.color.hint_dark;
    public static final int hint_light = R.color.hint_light;
    public static final int iconTintDark = R.color.iconTintDark;
    public static final int iconTintLight = R.color.iconTintLight;
    public static final int light_theme_text = R.color.light_theme_text;
    public static final int lightBackground = R.color.lightBackground;
    public static final int lightHint = R.color.lightHint;
    public static final int lightIcon = R.color.lightIcon;
    public static final int lightIconTint = R.color.lightIconTint;
    public static final int lightText = R.color.lightText;
    public static final int lightThemeText = R.color.lightThemeText;
    public static final int pendingIconTint = R.color.pendingIconTint;
    public static final int primaryTextDark = R.color.primaryTextDark;
    public static final int primaryTextLight = R.color.primaryTextLight;
    public static final int radio_checked_dark = R.color.radio_checked_dark;
    public static final int radio_checked_light = R.color.radio_checked_light;
    public static final int radio_text_dark = R.color.radio_text_dark;
    public static final int radio_text_light = R.color.radio_text_light;
    public static final int search_hint = R.color.search_hint;
    public static final int search_text = R.color.search_text;
    public static final int simIconBlack = R.color.simIconBlack;
    public static final int simIconDark = R.color.simIconDark;
    public static final int tab_text_light = R.color.tab_text_light;
    public static final int tab_underline_light = R.color.tab_underline_light;
    public static final int text_dark = R.color.text_dark;
    public static final int text_light = R.color.text_light;
    public static final int theme_text = R.color.theme_text;
    public static final int unreadTextDark = R.color.unreadTextDark;
    public static final int unreadTextLight = R.color.unreadTextLight;

    private ColorRes() {
    }
}
