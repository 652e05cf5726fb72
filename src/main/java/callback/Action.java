package callback;

/**
 * A piece of work handed to a dialog, a background runner or a confirmation; it may throw, and
 * the runner reports the failure.
 */
public interface Action {

    void run() throws Exception;
}
