package callback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a callback kept in a registry map, if there is one.
 */
public final class Callbacks {

    private static final Logger LOG = LoggerFactory.getLogger(Callbacks.class);

    private Callbacks() {
    }

    /**
     * Runs a Runnable or an Action; anything else, null included, is ignored. A failing Action is
     * logged.
     */
    public static void dispatch(Object callback) {
        if (callback instanceof Runnable) {
            ((Runnable) callback).run();
        } else if (callback instanceof Action) {
            try {
                ((Action) callback).run();
            } catch (Exception e) {
                LOG.error("callback failed", e);
            }
        }
    }
}
