package consent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentHelperTest {

    /** The calls BaseActivity makes from the ninth launch on. */
    @Test
    public void consentAnswersAsAUserWhoConsents() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        K1.c_2 consentInformation = K1.f_2.a(activity);
        boolean[] updated = {false};
        boolean[] failed = {false};
        boolean[] dismissed = {false};
        K1.e_2[] formError = {new K1.e_2(0, "not called")};

        consentInformation.b(activity, new K1.d_2.a_2().b(false).a(), () -> updated[0] = true,
                error -> failed[0] = true);
        K1.f_2.b(activity, error -> {
            dismissed[0] = true;
            formError[0] = error;
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(updated[0]);
        assertFalse(failed[0]);
        assertTrue(dismissed[0]);
        assertNull(formError[0]);
        assertTrue(consentInformation.a());
        assertTrue(ConsentHelper.getConsentInformation(activity).a());
    }
}
