package types;

import co.caldeto.messenger.R;

/**
 * The rows of ImageInfoActivity (NAME, SIZE, DIMENSIONS) and of MoreOptionsActivity (the three
 * options); both screens import this enum, and SettingsItemActivity skips the rows a layout lacks.
 */
public enum SettingsItem implements model.SettingsItem {
    NAME(R.id.item_name, R.string.item_name),
    SIZE(R.id.item_size, R.string.item_size),
    DIMENSIONS(R.id.item_dimensions, R.string.item_dimensions),
    FIRST_OPTION(R.id.item_first_option, R.string.item_first_option),
    SECOND_OPTION(R.id.item_second_option, R.string.item_second_option),
    THIRD_OPTION(R.id.item_third_option, R.string.item_third_option);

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
}
