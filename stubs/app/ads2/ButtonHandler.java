package app.ads2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad SDK's missing id source for the listeners of its screens.
 */
public final class ButtonHandler {
    public static final AtomicInteger nextId = new AtomicInteger();

    private ButtonHandler() {
    }
}
