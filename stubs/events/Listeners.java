package events;

/**
 * Stand-in for the ad SDK's missing listener dispatch: runs a listener that is a Runnable.
 */
public final class Listeners {
    private Listeners() {
    }

    public static void dispatch(Object listener) {
        if (listener instanceof Runnable) {
            ((Runnable) listener).run();
        }
    }
}
