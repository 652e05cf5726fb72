package ads;

/**
 * Receives the ads visibility callback.
 */
public interface VisibilityListener {

    /**
     * onShow reports visibility, and setEnabled passes an on/off flag to the implementation.
     */
    void onShow();

    void setEnabled(boolean enabled);
}
