package ads;

/**
 * Stand-in for the ad SDK's missing ad id value: an id and whether it is an interstitial id.
 */
public final class AdId {
    private final String id;
    private final boolean interstitial;

    public AdId(String id, boolean interstitial) {
        this.id = id;
        this.interstitial = interstitial;
    }

    public boolean isInterstitial() {
        return interstitial;
    }

    @Override
    public String toString() {
        return id;
    }
}
