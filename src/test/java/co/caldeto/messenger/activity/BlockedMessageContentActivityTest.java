package co.caldeto.messenger.activity;

import static org.junit.Assert.fail;

import android.content.Intent;

import app.db.entity.LogEntry;
import app.store.LogDao;
import strings.StringDecoder;

import java.util.Date;
import java.util.NoSuchElementException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A blocked message, opened as BlockedMessageAdapter opens it (request 34467566). */
@RunWith(RobolectricTestRunner.class)
public class BlockedMessageContentActivityTest {

    @Test
    public void openStopsBecauseTheLogIdIsReadUnderAnotherHiddenId() {
        BlockTests.openStores();
        LogEntry log = new LogEntry();
        log.title = "";
        log.description = "+15551234";
        log.author = "+15551234";
        log.url = "You won";
        log.startTime = new Date();
        LogDao.getInstance().insert(log);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockedMessageContentActivity.class);
        intent.putExtra(StringDecoder.decode(-81555855321764L), log.id);
        try {
            Robolectric.buildActivity(BlockedMessageContentActivity.class, intent).setup();
            fail();
        } catch (NoSuchElementException refused) {
            // The screen finds no id and looks up the -1 default, which matches no stored message,
            // so unblock, move, SMS and call are never shown.
        }
    }
}
