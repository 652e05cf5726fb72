/*
 * Stores the item list and a ListOptions object for subclasses.
 */
package app.ads2;

import java.util.List;

/**
 * Base class for list items.
 */
public abstract class ItemListBase {

    public final List items;
    public final ListOptions options;

    public ItemListBase(List items) {
        this.items = items;
        // Every instance starts with its options enabled; subclasses can change the public options
        // object afterwards.
        ListOptions listOptions = new ListOptions();
        listOptions.enabled = true;
        options = listOptions;
    }
}
