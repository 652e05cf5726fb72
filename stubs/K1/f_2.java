package K1;

import android.app.Activity;
import android.content.Context;

import consent.ConsentHelper;

/**
 * Stand-in for the User Messaging Platform's entry point UserMessagingPlatform (obfuscated name
 * K1.f_2; a = getConsentInformation, b = loadAndShowConsentFormIfRequired) and its form-load
 * listeners (b_2 success, a_2 failure). Both calls go to the readable copies of the same code
 * in the tree, consent.ConsentHelper.
 */
public final class f_2 {
    public interface b_2 {
        void a(K1.b_2 form);
    }

    public interface a_2 {
        void b(e_2 formError);
    }

    private f_2() {
    }

    public static c_2 a(Context context) {
        return ConsentHelper.getConsentInformation(context);
    }

    public static void b(Activity activity, K1.b_2.a_2 dismissedListener) {
        ConsentHelper.requestConsent(activity, dismissedListener);
    }
}
