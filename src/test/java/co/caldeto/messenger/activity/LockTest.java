package co.caldeto.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ads2.AdsState;
import app.db.entity.SessionRecord;
import app.dialog.UnlockDialog;
import app.store.SettingDao;
import app.store.Tables;
import app.util.AppUtils;
import app.util.MessageUtils;
import co.caldeto.messenger.R;
import model.ConversationType;
import model.ThemeMode;
import theme.ColorScheme;
import recovery.RecoveryServer;
import strings.StringDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The lock of the private conversations: LockActivity sets a PIN (with hint and recovery address),
 * LockScreenActivity unlocks with it, shows the hint after three wrong tries and offers the reset
 * by mailed code.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Tables.open();
        SettingDao.reset();
        MessageUtils.initialize(app);
        SessionRecord settings = new SessionRecord();
        settings.title = ThemeMode.LIGHT.value();
        settings.body = ColorScheme.DEFAULT.value();
        AdsState.setConfiguration(settings);
        shadowOf(app).grantPermissions(AdsState.getPermissions().toArray(new String[0]));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(StringDecoder.decode(-17505008036516L), true).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Sets a PIN as PrivateConversationsActivity's lock options start LockActivity. */
    private LockActivity setPin(String pin, String hint, String recovery) {
        Intent intent = new Intent(app, LockActivity.class)
                .putExtra(StringDecoder.decode(-18059058817700L), ConversationType.PIN.value());
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        type(lock, R.id.passwordInput, pin);
        type(lock, R.id.confirmPasswordInput, pin);
        type(lock, R.id.hintInput, hint);
        type(lock, R.id.recoveryInput, recovery);
        type(lock, R.id.recoveryConfirmInput, recovery);
        lock.findViewById(R.id.doneButton).performClick();
        idle();
        return lock;
    }

    /** Opens the lock screen as PrivateConversationsActivity does when the lock is due. */
    private LockScreenActivity lockScreen() {
        Intent intent = new Intent(app, LockScreenActivity.class)
                .putExtra(StringDecoder.decode(-13755501587108L), PrivateConversationsActivity.class.getName());
        return Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    }

    private static void enter(LockScreenActivity screen, String pin) {
        type(screen, R.id.config_title, pin);
        screen.findViewById(R.id.confirm_button).performClick();
        idle();
    }

    @Test
    public void aPinSetOnTheLockScreenOpensThePrivateConversations() {
        LockActivity lock = setPin("2468", "even", "");
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(lock.isFinishing());
        assertEquals(AppUtils.hash("2468"), AdsState.getConfiguration().summary);
        assertEquals(ConversationType.PIN, AdsState.getListener());

        LockScreenActivity screen = lockScreen();
        enter(screen, "2468");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrivateConversationsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(AdsState.getLastUpdated() != null);
    }

    @Test
    public void aShortOrUnconfirmedPinIsNotStored() {
        LockActivity tooShort = setPin("123", "", "");
        assertTrue(!tooShort.isFinishing());
        Intent intent = new Intent(app, LockActivity.class)
                .putExtra(StringDecoder.decode(-18059058817700L), ConversationType.PIN.value());
        LockActivity mismatch = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        type(mismatch, R.id.passwordInput, "1234");
        type(mismatch, R.id.confirmPasswordInput, "1235");
        mismatch.findViewById(R.id.doneButton).performClick();
        idle();
        assertTrue(!mismatch.isFinishing());
        assertNull(AdsState.getConfiguration().summary);
    }

    @Test
    public void afterThreeWrongPinsTheHintShowsAndTheMailedCodeLetsTheLockBeSetAgain() {
        setPin("2468", "even", "owner@example.com");
        String code = AdsState.getConfiguration().origin;
        assertEquals(7, code.length());

        LockScreenActivity screen = lockScreen();
        enter(screen, "1111");
        enter(screen, "1357");
        View reset = screen.findViewById(R.id.reset_config_button);
        assertEquals(View.GONE, reset.getVisibility());
        enter(screen, "9999");
        TextView hint = screen.findViewById(R.id.config_message_view);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(String.format(StringDecoder.decode(-5895711435428L), screen.getString(R.string.message_activity_disable_mms_activity),
                "even"), hint.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        reset.performClick();
        try {
            MessageUtils.getExecutor().submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
        List<String[]> mailed = RecoveryServer.requests();
        assertEquals("owner@example.com", mailed.get(mailed.size() - 1)[0]);
        assertEquals(code, mailed.get(mailed.size() - 1)[1]);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnlockDialog);
        ((EditText) dialog.findViewById(R.id.codeInput)).setText(code);
        dialog.findViewById(R.id.saveButton).performClick();
        ShadowActivity.IntentForResult setAgain = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LockActivity.class.getName(), setAgain.intent.getComponent().getClassName());
        assertEquals(12121000, setAgain.requestCode);
        assertEquals(ConversationType.PIN.value(), setAgain.intent.getStringExtra(StringDecoder.decode(-18059058817700L)));
        assertNull(AdsState.getUserAgent());
    }
}
