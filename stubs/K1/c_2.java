package K1;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the User Messaging Platform's ConsentInformation (obfuscated name K1.c_2;
 * b = requestConsentInfoUpdate, a = canRequestAds) with its update listeners (b_2 success,
 * a_2 failure). No consent server is asked: an update succeeds on the main thread with consent
 * not required (no form to show), and ads may be requested once an update has succeeded.
 */
public final class c_2 {
    public interface b_2 {
        void a();
    }

    public interface a_2 {
        void a(e_2 formError);
    }

    private volatile boolean updated;

    public c_2() {
    }

    public void b(Activity activity, d_2 parameters, final b_2 successListener, a_2 failureListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updated = true;
                successListener.a();
            }
        });
    }

    public boolean a() {
        return updated;
    }
}
