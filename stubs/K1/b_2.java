package K1;

import android.app.Activity;

/**
 * Stand-in for the User Messaging Platform's ConsentForm (obfuscated name K1.b_2; a = show) and
 * its OnConsentFormDismissedListener (a_2).
 */
public interface b_2 {
    interface a_2 {
        void a(e_2 formError);
    }

    void a(Activity activity, a_2 dismissedListener);
}
