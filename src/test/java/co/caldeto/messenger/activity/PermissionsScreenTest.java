package co.caldeto.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ads2.AdsState;
import app.db.entity.SessionRecord;
import app.store.Tables;
import model.ThemeMode;
import strings.StringDecoder;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The permission gate every BaseActivity screen passes, the permissions screen it hands over to,
 * and the first-run database preparation.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsScreenTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Tables.open();
        SessionRecord settings = new SessionRecord();
        settings.title = ThemeMode.LIGHT.value();
        AdsState.setConfiguration(settings);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        AdsState.setPermissionsScreenOpened(false);
    }

    @Test
    public void onAFirstRunTheLauncherHandsOverToThePermissionsScreenWhichFindsNoScreenToReturnTo() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertTrue(AdsState.isPermissionsScreenOpened());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionsScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next.getStringExtra(StringDecoder.decode(-17530777840292L)));

        // The screen reads the class name under an id of its own: Class.forName(null) in onCreate.
        MainTests.failsForWantOfAClassName(PermissionsScreenActivity.class, next);
    }

    @Test
    public void theGateLetsAScreenThroughOnlyWithEveryPermissionAndItsFlag() {
        shadowOf(app).grantPermissions(AdsState.getPermissions().toArray(new String[0]));
        Activity handedOver = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(handedOver.isFinishing());
        assertEquals(PermissionsScreenActivity.class.getName(),
                shadowOf(handedOver).getNextStartedActivity().getComponent().getClassName());

        prefs.edit().putBoolean(StringDecoder.decode(-17505008036516L), true).commit();
        Activity through = Robolectric.buildActivity(LockActivity.class).create().get();
        assertFalse(through.isFinishing());
        assertNull(shadowOf(through).getNextStartedActivity());
    }

    @Test
    public void preparingTheDatabaseSetsItsFlagAndHandsOnOnTheMainThread() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger done = new AtomicInteger();
        PermissionsScreenActivity.prepareDatabase(done::incrementAndGet, host);
        ConvTests.drain();
        assertEquals(1, done.get());
        assertTrue(prefs.getBoolean(StringDecoder.decode(-18368296463012L), false));

        // Its "already prepared" check reads another id, which nothing writes: it prepares again.
        PermissionsScreenActivity.prepareDatabase(done::incrementAndGet, host);
        ConvTests.drain();
        assertEquals(2, done.get());
    }

    @Test
    public void permissionsGrantedOnAFirstRunPrepareTheDatabaseBeforeTheNextScreen() {
        Intent intent = new Intent(app, PermissionsScreenActivity.class)
                .putExtra(StringDecoder.decode(-19459218156196L), LockActivity.class.getName());
        PermissionsScreenActivity screen = Robolectric.buildActivity(PermissionsScreenActivity.class, intent).setup().get();
        shadowOf(app).grantPermissions(AdsState.getPermissions().toArray(new String[0]));
        screen.onRequestPermissionsResult(0, new String[0], new int[0]);
        ConvTests.drain();
        assertTrue(prefs.getBoolean(StringDecoder.decode(-18368296463012L), false));
        assertEquals(LockActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
