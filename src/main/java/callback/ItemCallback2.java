package callback;

/**
 * Reports the item picked in a picker dialog.
 */
public interface ItemCallback2<T> {

    void onItem(T item);
}
