/*
 * Maps ad state codes 1 to 7 to their names; any other code yields the literal string "null"
 * rather than a null reference.
 */
package app.ads2;

public abstract class AdState {
    public static String name(int i) {
        switch (i) {
            case 1:
                return "CLOSED";
            case 2:
                return "PRELOADING";
            case 3:
                return "PRELOADED";
            case 4:
                return "PRELOAD_SCHEDULED";
            case 5:
                return "SHOWING";
            case 6:
                return "SHOWING_WITHOUT_PRELOAD";
            case 7:
                return "SHOWING_WITH_PENDING_PRELOAD";
            default:
                return "null";
        }
    }
}
