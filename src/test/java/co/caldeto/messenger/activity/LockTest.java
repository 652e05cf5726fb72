package co.caldeto.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import ads2.AdsState;
import co.caldeto.messenger.R;
import model.ConversationType;
import strings.StringDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The lock of the private conversations: LockActivity sets a password or PIN (with hint and
 * recovery address), LockScreenActivity unlocks with it. Each is started as
 * PrivateConversationsActivity starts it; each reads that extra under an id of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SettingsTests.setUp();
    }

    /** As PrivateConversationsActivity's lock options start it for a PIN (see MainActivityTest). */
    private LockActivity lockActivity() {
        Intent intent = new Intent(app, LockActivity.class)
                .putExtra(StringDecoder.decode(-18059058817700L), ConversationType.PIN.value());
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    /** Types the secret, its confirmation and the recovery address (twice), then taps done. */
    private static String save(LockActivity lock, String secret, String confirm, String recovery) {
        ((EditText) lock.findViewById(R.id.passwordInput)).setText(secret);
        ((EditText) lock.findViewById(R.id.confirmPasswordInput)).setText(confirm);
        ((EditText) lock.findViewById(R.id.recoveryInput)).setText(recovery);
        ((EditText) lock.findViewById(R.id.recoveryConfirmInput)).setText(recovery);
        lock.findViewById(R.id.doneButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aPinChosenForThePrivateListIsNotStoredAsLockActivityFindsNoLockType() {
        LockActivity lock = lockActivity();
        // lockType is null: saving stops at lockType.value(), before anything is stored.
        assertEquals(app.getString(R.string.unexpectedError), save(lock, "2468", "2468", "owner@example.com"));
        assertFalse(lock.isFinishing());
        assertNull(AdsState.getConfiguration().summary);
        assertNull(AdsState.getConfiguration().origin);
    }

    @Test
    public void aBlankOrUnconfirmedSecretOrABadRecoveryAddressIsRefusedWithItsMessage() {
        LockActivity lock = lockActivity();
        // each field says what it is for
        java.util.Set<CharSequence> hints = new java.util.HashSet<>();
        for (int id : new int[]{R.id.passwordInput, R.id.confirmPasswordInput, R.id.hintInput, R.id.recoveryInput,
                R.id.recoveryConfirmInput}) {
            hints.add(((EditText) lock.findViewById(id)).getHint());
        }
        assertEquals(5, hints.size());
        assertFalse(hints.contains(null));
        assertEquals(app.getString(R.string.passwordEmpty), save(lock, "  ", "  ", ""));
        assertEquals(app.getString(R.string.passwordsDoNotMatch), save(lock, "2468", "2469", ""));
        assertEquals(app.getString(R.string.invalidRecovery), save(lock, "2468", "2468", "owner"));
    }

    @Test
    public void theLockScreenThePrivateListStartsFindsNoScreenToOpen() {
        Intent intent = new Intent(app, LockScreenActivity.class)
                .putExtra(StringDecoder.decode(-13755501587108L), PrivateConversationsActivity.class.getName());
        // It reads the class name under an id of its own: Class.forName(null) in onCreate.
        MainTests.failsForWantOfAClassName(LockScreenActivity.class, intent);
    }
}
