package model;

/**
 * One row of a settings-style screen (SettingsItemActivity): the row's view id in the layout, its
 * title, an optional status text and an optional icon. Each screen has its own enum of rows.
 */
public interface SettingsItem {

    int getViewId();

    int getTitle();

    /**
     * The status text's string resource; null hides the status view, 436437 keeps the layout's
     * text.
     */
    Integer getStatus();

    /**
     * The icon's drawable resource, or null for a row without an icon.
     */
    Integer getIcon();

    default int viewId() {
        return getViewId();
    }

    default Integer getIconRes() {
        return getIcon();
    }
}
