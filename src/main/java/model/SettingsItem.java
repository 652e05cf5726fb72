package model;

/**
 * One row of a settings-style screen (SettingsItemActivity): the row's view id in the layout, its
 * title, an optional status text and an optional icon. Each screen has its own enum of rows.
 */
public interface SettingsItem {

    int getViewId();

    int getTitle();

    /**
     * The status text's string resource; null (no row sets one) hides the status view, 436437
     * keeps the layout's text.
     */
    default Integer getStatus() {
        return null;
    }

    /**
     * The icon's drawable resource, or null (the default) for a row without an icon.
     */
    default Integer getIcon() {
        return null;
    }

    default int viewId() {
        return getViewId();
    }

    default Integer getIconRes() {
        return getIcon();
    }
}
