package app.promo.popup;

import callback.Action;

/**
 * SwatchItem -- plain data model representing a single item shown in the SwatchPopup.
 */
public class SwatchItem {
    // --- Item type and properties ---
    private int type = -1;
    /**
     * Public fields can be set directly or through the setters.
     */
    public String label = null;
    public Action action;
    /** @return the item's label */
    public String getLabel() {
        return this.label;
    }

    /** @return the item's type, -1 if not set */
    public int getType() { return this.type; }
    /** @return the item's icon resource, -1 if not set */
    public int getIconRes() { return this.iconRes; }
    public int iconRes = -1; // Icon resource tied to this swatch



    public void setLabel(String label2) {
        label = label2;
    }

    /**
     * SwatchPopup compares this value to pick divider, promo and highlighted items.
     */
    public void setType(int type2) {
        type = type2;
    }

    public void setIconRes(int iconRes2) {
        iconRes = iconRes2;
    }

    /** BaseActivity's names: the title is the label, the icon the icon resource, the id the type. */
    public void setTitle(String title) {
        setLabel(title);
    }

    public void setIcon(int iconRes2) {
        setIconRes(iconRes2);
    }

    public void setId(int id) {
        setType(id);
    }

    public int getId() {
        return getType();
    }
}
