package app.analytics;

import com.appbrain.d.g0_2;

/**
 * Stand-in for the ad SDK's missing protocol enum RequestType: why an ad or offer wall was
 * requested, with its protocol number (the "src" of a request). The numbers are this stand-in's.
 */
public enum RequestType implements g0_2 {
    DIRECT(0),
    BANNER(1),
    SKIPPED_INTERSTITIAL(2),
    USER_COMEBACK_INTERSTITIAL_EVENT(3),
    ACTIVITY_STARTED_INTERSTITIAL_EVENT(4),
    NO_PLAY_STORE(5);

    public final int number;

    RequestType(int number) {
        this.number = number;
    }

    /** The type with the given number, or null for an unknown number. */
    public static RequestType forNumber(int number) {
        for (RequestType type : values()) {
            if (type.number == number) {
                return type;
            }
        }
        return null;
    }
}
