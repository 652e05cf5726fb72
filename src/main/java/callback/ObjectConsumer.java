package callback;

/**
 * Receives the result of a dialog.
 */
public interface ObjectConsumer {

    void accept(Object result);
}
