package callback;

/**
 * Reports the item picked in a list, menu or dialog. The files call the one report by four names;
 * each hands on to the next (onItemSelected, onItem, onSelected, accept), so an implementation
 * overrides the one it uses and a list may call onItemSelected or onSelected.
 */
public interface ItemCallback<T> {

    default void onItemSelected(T item) {
        onItem(item);
    }

    default void onItem(T item) {
        onSelected(item);
    }

    default void onSelected(T item) {
        accept(item);
    }

    default void accept(T item) {
    }
}
