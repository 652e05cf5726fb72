package ads2;

/**
 * Two lines of text handed to MessageUtils.submitLocale: LockScreenActivity puts the recovery
 * address in headline and the recovery code in body.
 */
public class NativeAdText {
    public String headline;
    public String body;
}
