package co.caldeto.messenger.activity;

import static co.caldeto.messenger.activity.BlockTests.confirm;
import static co.caldeto.messenger.activity.BlockTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.widget.TextView;

import app.db.entity.LogEntry;
import app.db.entity.MediaItemDao;
import app.store.LogDao;
import co.caldeto.messenger.R;
import query.LogQuery;
import strings.StringDecoder;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A blocked message, opened as BlockedMessageAdapter opens it (request 34467566). */
@RunWith(RobolectricTestRunner.class)
public class BlockedMessageContentActivityTest {

    private LogEntry log;

    @Before
    public void setUp() {
        BlockTests.openStores();
        log = new LogEntry();
        log.title = "";
        log.description = "+15551234";
        log.author = "+15551234";
        log.url = "You won";
        log.startTime = new Date();
        LogDao.getInstance().insert(log);
    }

    private BlockedMessageContentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockedMessageContentActivity.class);
        intent.putExtra(StringDecoder.decode(-81555855321764L), log.id);
        return Robolectric.buildActivity(BlockedMessageContentActivity.class, intent).setup().get();
    }

    private static boolean logEmpty() {
        return LogDao.getInstance().query(new LogQuery()).isEmpty();
    }

    @Test
    public void showsTheMessageAndUnblockDeletesItWithOk() {
        BlockedMessageContentActivity screen = open();
        // A blank name shows the number.
        assertEquals("+15551234", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("You won", ((TextView) screen.findViewById(R.id.subtitle)).getText().toString());

        screen.findViewById(R.id.unblock_button).performClick();

        assertTrue(logEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void smsAndCallGoToTheSenderWithTheIntentsTheCodeBuilds() {
        BlockedMessageContentActivity screen = open();

        screen.findViewById(R.id.sms_button).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        screen.findViewById(R.id.call_button).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();

        assertEquals(StringDecoder.decode(-329433819812L), sms.getAction());
        assertEquals(Uri.parse(StringDecoder.decode(-445397936804L) + "+15551234"), sms.getData());
        assertEquals(StringDecoder.decode(-18772023388836L), call.getAction());
        assertEquals(Uri.parse(StringDecoder.decode(-18887987505828L) + "+15551234"), call.getData());
    }

    @Test
    public void moveAsksForAFolderAndKeepsTheMessageWhenTheThreadLookupFails() {
        BlockedMessageContentActivity screen = open();
        screen.findViewById(R.id.move_button).performClick();
        idle();
        confirm();

        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MoveToFolderActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(41200000, picker.requestCode);
        assertEquals(-700000L, picker.intent.getLongExtra(StringDecoder.decode(-78368989588132L), -1));

        Intent chosen = new Intent().putExtra(StringDecoder.decode(-19927369591460L), 5L);
        try {
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
            fail();
        } catch (SQLiteException refused) {
            assertTrue(refused.getMessage().contains("FROM \"" + MediaItemDao.TABLENAME + "\""));
            // The sender's thread is looked up with EntryDao's hidden SQL, which SQLite refuses.
            // The lookup comes before the insert and the delete, so the blocked message stays.
        }
        assertTrue(!logEmpty());
    }
}
