/*
 * Bridges app code to the consent SDK: getConsentInformation reads the SDK state object, and
 * requestConsent either reports at once or starts the SDK's form flow.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.consent_sdk.L_2;
import com.google.android.gms.internal.consent_sdk.N_2;
import com.google.android.gms.internal.consent_sdk.a_2;
import com.google.android.gms.internal.consent_sdk.z0_2;

public abstract class ConsentHelper {
    public static interface ConsentFormListener {
        void onConsentFormLoaded(K1.e_2 consentFormError);
    }

    public static interface ConsentInfoListener {
        void onConsentInfoUpdated(K1.b_2 consentForm);
    }

    public static K1.c_2 getConsentInformation(Context context) {
        return a_2.a(context).b();
    }

    public static void requestConsent(Activity activity, final K1.b_2.a_2 consentFormListener) {
        final a_2 consentSdk = a_2.a(activity);
        // When consentSdk.b().a() is true, the listener is called with null and no form call is
        // made.
        if (consentSdk.b().a()) {
            consentFormListener.a(null);
            return;
        }
        consentSdk.d().c();
        N_2 formManager = consentSdk.c();
        z0_2.a();
        // The same listener receives both the L_2 wrapper and the method reference passed as the
        // second argument.
        formManager.b(new L_2(activity, consentFormListener), consentFormListener::a, true);
    }
}
