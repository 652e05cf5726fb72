package app.res;

import co.caldeto.messenger.R;

/** Dimensions named by the code, as generated R values. */
public final class DimenRes {
    public static final int attachmentIconSize = R.dimen.attachmentIconSize;
    public static final int buttonPadding = R.dimen.buttonPadding;
    public static final int contact_image_size = R.dimen.contact_image_size;
    public static final int contentPadding = R.dimen.contentPadding;
    public static final int dialogBorderWidth = R.dimen.dialogBorderWidth;
    public static final int dialogStrokeWidth = R.dimen.dialogStrokeWidth;
    public static final int empty_text_margin = R.dimen.empty_text_margin;
    public static final int indicatorIconSize = R.dimen.indicatorIconSize;
    public static final int itemMargin = R.dimen.itemMargin;
    public static final int itemWidth = R.dimen.itemWidth;
    public static final int option_bar_margin = R.dimen.option_bar_margin;
    public static final int option_button_width = R.dimen.option_button_width;
    public static final int popup_stroke_width = R.dimen.popup_stroke_width;
    public static final int radio_button_padding = R.dimen.radio_button_padding;
    public static final int screenMargin = R.dimen.screenMargin;
    public static final int search_bar_height = R.dimen.search_bar_height;
    public static final int searchIconSize = R.dimen.searchIconSize;
    public static final int toolbarHeight = R.dimen.toolbarHeight;
    public static final int toolbarItemSize = R.dimen.toolbarItemSize;

    private DimenRes() {
    }
}
