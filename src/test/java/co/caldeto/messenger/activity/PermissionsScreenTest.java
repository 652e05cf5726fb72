package co.caldeto.messenger.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import ads2.AdsState;
import app.store.Tables;
import app.util.MessageUtils;
import co.caldeto.messenger.R;
import strings.StringDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephony;

/**
 * The permission gate every BaseActivity screen passes, and the permissions screen it hands over
 * to: the default-SMS role, the runtime permissions, the first-run database preparation, then the
 * screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsScreenTest {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_WAP_PUSH,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS};

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Tables.open();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        ShadowTelephony.ShadowSms.reset();
        AdsState.setTestMode(false);
    }

    /** The launcher sends this intent on a first run. */
    private Intent gateIntent() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertTrue(AdsState.isTestMode());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionsScreenActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firstRunPreparesTheDatabaseAndStartsTheLauncherAgain() throws Exception {
        Intent next = gateIntent();
        assertEquals(MainActivity.class.getName(), next.getStringExtra(StringDecoder.decode(-17530777840292L)));

        shadowOf(app).grantPermissions(PERMISSIONS);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        PermissionsScreenActivity screen = Robolectric.buildActivity(PermissionsScreenActivity.class, next).setup().get();
        screen.findViewById(R.id.permissionsButton).performClick();
        // prepareDatabase works on the app's background thread, then hands over on the main thread
        MessageUtils.getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs.getBoolean(StringDecoder.decode(-18368296463012L), false));
        Intent relaunch = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(screen.isFinishing());
        assertFalse(AdsState.isTestMode());

        // the gate now lets the screens through
        Activity screenBehindTheGate = Robolectric.buildActivity(LockActivity.class).create().get();
        assertFalse(screenBehindTheGate.isFinishing());
        assertNull(shadowOf(screenBehindTheGate).getNextStartedActivity());
    }

    @Test
    public void theDefaultSmsRoleIsAskedForBeforeThePermissions() {
        PermissionsScreenActivity screen = Robolectric.buildActivity(PermissionsScreenActivity.class, gateIntent())
                .setup().get();
        screen.findViewById(R.id.permissionsButton).performClick();

        ShadowActivity.IntentForResult roleRequest = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(634634634, roleRequest.requestCode);
        assertNull(shadowOf(screen).getLastRequestedPermission());

        shadowOf(screen).receiveResult(roleRequest.intent, Activity.RESULT_OK, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(AdsState.getPermissions().toArray(new String[0]), asked.requestedPermissions);
    }
}
