package enums;

import co.caldeto.messenger.R;

/**
 * The rows of InfoActivity (details of one message).
 */
public enum SettingsItem implements model.SettingsItem {
    TYPE(R.id.item_type, R.string.item_type),
    STATUS(R.id.item_status, R.string.item_status),
    DATE(R.id.item_date, R.string.item_date),
    SIM(R.id.item_sim, R.string.item_sim),
    SOURCE(R.id.item_source, R.string.item_source),
    CATEGORY(R.id.item_category, R.string.item_category),
    END_DATE(R.id.item_end_date, R.string.item_end_date);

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
